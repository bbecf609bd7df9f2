package beldetia.marvin.plugin.gui;

/**
 * One choice of a MultipleSelectionItem: a() is its value, e() whether it is selected at first and
 * f() whether it is selected by default. toString gives the text shown.
 */
class Choice {
    private String value = null;
    private String text = null;
    private boolean selected = false;
    private boolean defaultSelected = false;

    /**
     * The starting and the default selection are kept apart because restoring defaults may differ
     * from the first state.
     */
    Choice(String value, String text, boolean selected, boolean defaultSelected) {
        this.value = value;
        this.text = text;
        this.selected = selected;
        this.defaultSelected = defaultSelected;
    }

    String a() {
        return value;
    }

    boolean e() {
        return selected;
    }

    boolean f() {
        return defaultSelected;
    }

    /**
     * CheckList labels each box with this, so it must be the shown text, not the value.
     */
    public String toString() {
        return text;
    }
}
