/*
 * Checks a TextItem's field as a double or an integer that lies within inclusive bounds parsed
 * from a range string.
 */
package beldetia.marvin.plugin.gui;

import java.util.StringTokenizer;

public class NumberItem extends TextItem {
    static int TYPE_DOUBLE = 0;
    static int TYPE_INTEGER = 1;

    int type = TYPE_DOUBLE;
    String range = null;
    double[] bounds = null;

    NumberItem(String key, int type, String label, String tooltip, String defaultValue, String range, String keyPrefix) {
        super(key, label, tooltip, defaultValue, keyPrefix);
        this.type = type;
        this.range = range;
        parseRange();
    }

    private void parseRange() {
        bounds = new double[]{Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY};

	    if (range == null)
            return;

        // Splits on '[', ',', space, tab and ']', so "[0, 100]" gives bounds 0 and 100. A token
        // that is not a number leaves its side unbounded, and a null range leaves both sides
        // unbounded.
        StringTokenizer st = new StringTokenizer(range, "[, \t]");

        if (st.hasMoreTokens()) {
            try {
                bounds[0] = Double.parseDouble(st.nextToken());
            } catch (NumberFormatException nfe) {
                bounds[0] = Double.NEGATIVE_INFINITY;
            }
        }

        if (st.hasMoreTokens()) {
	        try {
                bounds[1] = Double.parseDouble(st.nextToken());
	        } catch (NumberFormatException nfe) {
                bounds[1] = Double.POSITIVE_INFINITY;
	        }
        }
    }


    public String verify(){
	    double val = 0.0;
		try {
	    	String s = textfield.getText();

	    	// Integer mode parses with Integer.parseInt, so "2.5" is rejected as not an integer.
	    	if (type == TYPE_DOUBLE)
		        val = Double.parseDouble(s);
	    	else
		        val=Integer.parseInt(s);
		} catch (NumberFormatException e) {
			if (type == TYPE_DOUBLE) return label + ": not a real number : " + textfield.getText();
			else return label + ": not an integer" + ((range != null) ? (" in range " + range) : "") + " : "  + textfield.getText();
	    }

        // Both bounds are inclusive: with "[0, 100]", 100 passes and 100.5 fails.
        if (val < bounds[0] || val > bounds[1])
            return label + ": value out of range "  + range + " : " + textfield.getText();
        return null;
    }
}
