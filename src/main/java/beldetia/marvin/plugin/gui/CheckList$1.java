/*
 * Declares an empty package-private class with no fields or methods.
 */
package beldetia.marvin.plugin.gui;

class CheckList$1 {}
