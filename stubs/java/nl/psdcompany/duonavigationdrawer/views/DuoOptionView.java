package nl.psdcompany.duonavigationdrawer.views;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for DuoOptionView (nl.psdcompany:duo-navigation-drawer), written for this project
 * because no registry serves the library. MenuAdapter only names the type, so it is a plain view.
 */
public class DuoOptionView extends LinearLayout {

    public DuoOptionView(Context context) {
        super(context);
    }
}
