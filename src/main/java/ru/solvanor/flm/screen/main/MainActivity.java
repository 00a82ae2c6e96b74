/*
 * Main screen after login. onCreate titles the toolbar with the cached user's full name, builds a
 * two-tab pager of active and finished tickets and wires the add button to the new-ticket screen.
 * Depending on a stored location-access flag, it then has MainActivityPresenter either fetch the
 * location or ask about it. The presenter reports back through the MainActivityView methods, and a
 * location result is passed back to it for sending. The options menu offers about, search and
 * logout. Back navigation always goes through a confirmation dialog, and onDestroy stops location
 * work.
 */
package ru.solvanor.flm.screen.main;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.Toast;

import butterknife.ButterKnife;

import ru.solvanor.flm.R;
import ru.solvanor.flm.adapters.ViewPagerAdapter;
import ru.solvanor.flm.dialog.CustomProgressFragmentDialog;
import ru.solvanor.flm.entity.CacheWork;
import ru.solvanor.flm.entity.LocationModel;
import ru.solvanor.flm.entity.TokenUser;
import ru.solvanor.flm.entity.User;
import ru.solvanor.flm.screen.fragments.ActiveFragment;
import ru.solvanor.flm.screen.fragments.FinishedFragment;
import ru.solvanor.flm.screen.login.LoginActivity;
import ru.solvanor.flm.screen.search.SearchTiket;
import ru.solvanor.flm.screen.ticket.add_ticket.AddNewTicket;

@SuppressWarnings("unchecked")
public class MainActivity extends AppCompatActivity implements MainActivityView {

    Toolbar toolbar;

    TabLayout tabLayout;

    ViewPager viewPager;

    FloatingActionButton floatingActionButtonAdd;

    private CustomProgressFragmentDialog customProgressFragmentDialog;
    private MainActivityPresenter mainActivityPresenter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        TokenUser tokenUser = CacheWork.getTokenCache(this);
        // The user comes from the cached token, which the login flow saves before opening this
        // screen. The title joins name, surname and middle name with single spaces.
        User user = tokenUser.getUser();

        toolbar.setTitle(user.getName() + " " + user.getSurename() + " " + user.getMiddlename());
        setSupportActionBar(toolbar);

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        customProgressFragmentDialog = new CustomProgressFragmentDialog(this);

        mainActivityPresenter = new MainActivityPresenter(this, this);
        mainActivityPresenter.getTicketType();

        // Tab order follows insertion, active tickets first and finished second. The tabs take
        // these strings as labels once setupWithViewPager links them to the pager.
        viewPagerAdapter.addFragment(new ActiveFragment(), getString(R.string.active));
        viewPagerAdapter.addFragment(new FinishedFragment(), getString(R.string.not_active));

        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        floatingActionButtonAdd.setOnClickListener(v -> {
            startActivity(new Intent(MainActivity.this, AddNewTicket.class));
        });

        TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                user.getType();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };

        tabLayout.addOnTabSelectedListener(onTabSelectedListener);

        SharedPreferences sharedGeo = getSharedPreferences("geo_access", Context.MODE_PRIVATE);
        // The flag defaults to false, so until it is stored as true the presenter shows its
        // location dialog instead of requesting the location.
        boolean isGeo = sharedGeo.getBoolean("Geo_Access", false);

        if (isGeo) {
            mainActivityPresenter.getLocation();
        } else {
            mainActivityPresenter.showDialogOnLocation();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up goes through onBackPressed, which here opens the quit dialog instead of closing
            // the screen.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.about_app_menu:

                mainActivityPresenter.aboutAppDialog();

                break;
            case R.id.exit_menu:
                // The token is deleted before the login screen opens; otherwise
                // LoginPresenter.init would find it and return straight here.
                CacheWork.deleteTokenCache(this);
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.search_menu:
                startActivity(new Intent(this, SearchTiket.class));
                break;
        }
        // True is returned for every item, including ids that no case handles.
        return true;
    }

    @Override
    public void onBackPressed() {
         // Back never closes the screen directly; only the dialog's yes button calls finish.
         openQuitDialog();
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }


    private void openQuitDialog() {
        AlertDialog.Builder quitDialog = new AlertDialog.Builder(this);

        quitDialog.setMessage(R.string.exit_from_app);

        quitDialog.setPositiveButton(R.string.yes, (dialog, which) -> finish());

        quitDialog.setNegativeButton(R.string.not, (dialog, which) -> dialog.cancel());

        AlertDialog alertDialog = quitDialog.create();

        // The dialog's buttons are available only once it is shown, so their text colors are set
        // after show().
        alertDialog.show();

        Button yes = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button no = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

        yes.setTextColor(getResources().getColor(R.color.btnAddSelectedOk));
        no.setTextColor(getResources().getColor(R.color.btnAddSelectedOk));
    }

    @Override
    public void showLoading() {
        customProgressFragmentDialog.show();
    }

    @Override
    public void hideLoading() {
        customProgressFragmentDialog.hide();
    }

    @Override
    public void errorResponse(String code) {
        Toast.makeText(getApplicationContext(), code, Toast.LENGTH_LONG).show();
    }

    @Override
    public void sentLocationSucssec() {
        Toast.makeText(getApplicationContext(), R.string.send_location_succses, Toast.LENGTH_LONG).show();
    }

    @Override
    public void locationResult(double latitude, double longitude) {
        // Coordinates reported by the presenter are wrapped in a LocationModel and passed back to
        // it through sentLoacationDialog.
        mainActivityPresenter.sentLoacationDialog(new LocationModel(latitude, longitude));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // Only request code 1 is handled. The flag is true only when results exist and the
                // first is granted, so an empty result array from an interrupted request gives
                // false.
                mainActivityPresenter.buttonPressed = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location work started from onCreate is stopped together with the screen.
        mainActivityPresenter.stopLocation();
    }
}
