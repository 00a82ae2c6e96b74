/*
 * Displays one image full screen under a toolbar. The toolbar's title and subtitle come from
 * intent extras, and the image URL from the image extra is loaded through the shared Picasso
 * instance that GlobalVar returns.
 */
package ru.solvanor.flm.screen.photo.full;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.ButterKnife;

import java.util.Date;

import ru.solvanor.flm.GlobalVar;
import ru.solvanor.flm.R;
import ru.solvanor.flm.entity.DateFormat;

/**
 * Shows one photo full screen. Title and ticket date come in the intent, so a screen restored
 * in a new process has them too.
 */
public class FullPhotoActivity extends AppCompatActivity {

    Toolbar toolbar;
    ImageView imageFull;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call and
        // the fullscreen flag come before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_photo);
        ButterKnife.bind(this);

        toolbar.setTitle(getIntent().getStringExtra("title"));
        // The subtitle is the add string resource followed by the created date, formatted with
        // DateFormat.getDateTicketView.
        toolbar.setSubtitle(getString(R.string.add) +
                DateFormat.getDateTicketView((Date) getIntent().getSerializableExtra("created")));

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String url = (String) getIntent().getExtras().get("image");

        GlobalVar.getPicasso(this).load(url).into(imageFull);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up arrow enabled above, just closes the screen.
        onBackPressed();
        return true;
    }
}
