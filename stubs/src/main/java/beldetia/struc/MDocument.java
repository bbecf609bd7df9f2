// Stand-in for the host program's document: it holds a molecule.
package beldetia.struc;

public class MDocument {
    private final Molecule molecule;

    public MDocument(Molecule molecule) {
        this.molecule = molecule;
    }
}
