/*
 * Looks up the section_header text view in a header row and stores it in the holder. unbind clears
 * it and throws if the bindings were already cleared.
 */
package ru.solvanor.flm.adapters.Section;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.solvanor.flm.R;

public class SectionViewHolder_ViewBinding implements Unbinder {
    private SectionViewHolder target;

    public SectionViewHolder_ViewBinding(SectionViewHolder target, View source) {
        this.target = target;

        target.textView = Utils.findRequiredViewAsType(source, R.id.section_header, "field 'textView'", TextView.class);
    }

    @Override
    public void unbind() {
        SectionViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target here makes a repeated unbind fail fast.
        this.target = null;

        target.textView = null;
    }
}
