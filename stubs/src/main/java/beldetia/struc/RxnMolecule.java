// Stand-in for the host program's reaction view of a molecule, over CDK.
package beldetia.struc;

import org.openscience.cdk.interfaces.IReaction;

public class RxnMolecule {
    private final IReaction reaction;

    private RxnMolecule(IReaction reaction) {
        this.reaction = reaction;
    }

    public static RxnMolecule getReaction(Molecule mol) {
        return new RxnMolecule(mol.reaction);
    }

    /** The reaction's direction. */
    public IReaction.Direction getReactionArrow() {
        return reaction.getDirection();
    }
}
