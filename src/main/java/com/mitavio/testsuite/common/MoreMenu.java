/*
 * Builds a popup anchored at the end side from a menu resource and routes its Exit item to a
 * runnable that callers set.
 */
package com.mitavio.testsuite.common;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupMenu;

import com.mitavio.testsuite.ResourceIds;

/** The toolbar's overflow menu; its one item, Exit, runs onExitListener. */
public class MoreMenu extends PopupMenu {
    public Runnable onExitListener;

    public MoreMenu(Context context, View anchor) {
        super(context, anchor, Gravity.END);
        inflate(ResourceIds.menu.adts_menu_more);
        setOnMenuItemClickListener(item -> {
            if (item.getItemId() == ResourceIds.id.adts_exit && onExitListener != null) {
                onExitListener.run();
            }
            // Every click counts as handled, including items other than Exit, and nothing runs
            // while no listener is set.
            return true;
        });
    }
}
