// Stand-in for the host program's molecule, over CDK: a molecule or a reaction read from SMILES.
package beldetia.struc;

import java.util.ArrayList;
import java.util.List;

import org.openscience.cdk.exception.InvalidSmilesException;
import org.openscience.cdk.graph.ConnectivityChecker;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.interfaces.IReaction;
import org.openscience.cdk.silent.SilentChemObjectBuilder;
import org.openscience.cdk.smiles.SmilesParser;

public class Molecule {
    private static final SmilesParser PARSER = new SmilesParser(SilentChemObjectBuilder.getInstance());

    /** The molecule, or the reaction's reactants, then its products. */
    private final List<IAtomContainer> parts = new ArrayList<>();
    /** Every atom of the parts. */
    private final IAtomContainer atoms;
    /** Null unless the molecule is a reaction. */
    final IReaction reaction;

    /** Plain or reaction ("A>>B") SMILES. */
    public Molecule(String smiles) {
        try {
            if (smiles.contains(">")) {
                reaction = PARSER.parseReactionSmiles(smiles);
                reaction.getReactants().atomContainers().forEach(parts::add);
                reaction.getProducts().atomContainers().forEach(parts::add);
                atoms = SilentChemObjectBuilder.getInstance().newAtomContainer();
                parts.forEach(atoms::add);
            } else {
                reaction = null;
                atoms = PARSER.parseSmiles(smiles);
                parts.add(atoms);
            }
        } catch (InvalidSmilesException ex) {
            throw new IllegalArgumentException(ex.getMessage(), ex);
        }
    }

    private Molecule(IAtomContainer atoms) {
        this.atoms = atoms;
        this.reaction = null;
        parts.add(atoms);
    }

    /** Read by the stand-in plugin. */
    public IAtomContainer getAtomContainer() {
        return atoms;
    }

    public boolean isReaction() {
        return reaction != null;
    }

    public int getFragCount() {
        return convertToFrags().length;
    }

    /** The connected fragments; for a reaction, those of the reactants, then of the products. */
    public Molecule[] convertToFrags() {
        List<Molecule> frags = new ArrayList<>();
        for (IAtomContainer part : parts)
            for (IAtomContainer frag : ConnectivityChecker.partitionIntoMolecules(part).atomContainers())
                frags.add(new Molecule(frag));
        return frags.toArray(new Molecule[0]);
    }
}
