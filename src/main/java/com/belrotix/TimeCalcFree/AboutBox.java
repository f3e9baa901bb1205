/*
 * Shows the About dialog for the owning MainActivity, filling its title, version line and company
 * text from the activity's resources when the dialog is created.
 */
package com.belrotix.TimeCalcFree;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

public class AboutBox extends Dialog {
    /**
     * Kept so that onCreate can read the activity's resources and version name.
     */
    private MainActivity main;

    // UI
    private TextView txtVersion, txtCompany;

    public AboutBox (MainActivity act) {
        super (act);

        main = act;
    }

    @Override
    public void onCreate (Bundle savedInstanceState) { 
        super.onCreate (savedInstanceState);
        setContentView (R.layout.aboutbox);

        Resources res = main.getResources ();
        setTitle (res.getString (R.string.about_the_word_about) + " " + res.getString (R.string.app_name));

        txtVersion = findViewById (R.id.about_version);
        txtCompany = findViewById (R.id.about_company);
        txtVersion.setText ("v" + Util.getVersionName (main) + " " + Util.getCopyright(2013));

        // The company text is HTML-parsed below, and this view also gets Util's link movement
        // method, so markup in about_company is shown styled.
        Util.addLinkMovementMethod (txtCompany);
        txtCompany.setText (Html.fromHtml (res.getString (R.string.about_company)));
    }
}
