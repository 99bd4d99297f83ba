// Stand-in for material-dialogs 0.9, whose served builds need the old support library.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
