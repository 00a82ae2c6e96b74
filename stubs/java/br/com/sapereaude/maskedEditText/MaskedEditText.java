// Stand-in for br.com.sapereaude.maskedEditText.MaskedEditText: only what the app uses
// (XML constructor with the "mask" attribute, getRawText()).
package br.com.sapereaude.maskedEditText;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that shows what the user types inside a mask: '#' is a typed character, every
 * other mask character is a literal. Example: mask "+7 (###) ###-##-##", typed "90012" shows
 * "+7 (900) 12" and getRawText() gives "90012".
 */
public class MaskedEditText extends EditText {
    private String mask;
    private String rawText = "";
    private boolean editing;

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attribute is read by name so that the app's R is not needed here.
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("mask".equals(attrs.getAttributeName(i))) {
                mask = attrs.getAttributeValue(i);
            }
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editing) {
                    return;
                }
                if (mask == null) {
                    rawText = s.toString();
                    return;
                }
                rawText = unmask(s.toString());
                editing = true;
                String shown = format(rawText);
                s.replace(0, s.length(), shown);
                setSelection(shown.length());
                editing = false;
            }
        });
    }

    /** The characters the user typed, without the mask's literals. */
    public String getRawText() {
        return rawText;
    }

    // Walks the text along the mask: a character equal to the expected literal is skipped,
    // anything else counts as typed and takes the next '#' place.
    private String unmask(String text) {
        StringBuilder raw = new StringBuilder();
        int places = 0;
        for (int i = 0; i < mask.length(); i++) {
            if (mask.charAt(i) == '#') {
                places++;
            }
        }
        int m = 0;
        for (int i = 0; i < text.length() && raw.length() < places; i++) {
            char c = text.charAt(i);
            if (m < mask.length() && mask.charAt(m) != '#' && mask.charAt(m) == c) {
                m++;
                continue;
            }
            while (m < mask.length() && mask.charAt(m) != '#') {
                m++;
            }
            raw.append(c);
            m++;
        }
        return raw.toString();
    }

    // The mask filled with the typed characters, up to the last one typed.
    private String format(String raw) {
        StringBuilder shown = new StringBuilder();
        int r = 0;
        for (int i = 0; i < mask.length() && r < raw.length(); i++) {
            if (mask.charAt(i) == '#') {
                shown.append(raw.charAt(r++));
            } else {
                shown.append(mask.charAt(i));
            }
        }
        return shown.toString();
    }
}
