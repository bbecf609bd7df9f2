// Stand-in for a calculator plugin of the host program: elemental analysis over CDK. It gives the
// formula and the average or exact (monoisotopic) mass, as the options in
// ElementalAnalysisOptions.xml ask.
package beldetia.marvin.calculations;

import beldetia.marvin.plugin.CalculatorPlugin;
import beldetia.marvin.plugin.PluginException;
import beldetia.struc.Molecule;

import java.util.Locale;
import java.util.Properties;

import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.interfaces.IMolecularFormula;
import org.openscience.cdk.interfaces.IPseudoAtom;
import org.openscience.cdk.tools.manipulator.AtomContainerManipulator;
import org.openscience.cdk.tools.manipulator.MolecularFormulaManipulator;

public class ElementalAnalysisPlugin extends CalculatorPlugin {
    private boolean formula = true;
    private boolean mass = true;
    private boolean exact = false;
    private int precision = 2;
    private IAtomContainer atoms = null;
    private String result = null;
    private String errorMessage = null;
    private String remark = null;

    public void setParameters(Properties parameters) {
        String results = parameters.getProperty("results", ",formula,mass,");
        formula = results.contains(",formula,");
        mass = results.contains(",mass,");
        if (mass)
            precision = Integer.parseInt(parameters.getProperty("precision", "2"));
        exact = Boolean.parseBoolean(parameters.getProperty("exact"));
    }

    public void checkMolecule(Molecule mol) throws PluginException {
        if (mol.getAtomContainer().isEmpty())
            throw new PluginException("The molecule has no atoms.");
    }

    public void setMolecule(Molecule mol, boolean flag1, boolean flag2) {
        atoms = mol.getAtomContainer();
    }

    public boolean run() {
        result = errorMessage = remark = null;
        progressMonitor.setProgress(0);
        IMolecularFormula f = MolecularFormulaManipulator.getMolecularFormula(atoms);
        StringBuilder sb = new StringBuilder();
        if (formula)
            sb.append("Formula: ").append(MolecularFormulaManipulator.getString(f)).append('\n');
        if (mass) {
            for (IAtom atom : atoms.atoms())
                if (atom instanceof IPseudoAtom) {
                    errorMessage = "The mass of a molecule with R atoms cannot be calculated.";
                    return false;
                }
            int kind = exact ? MolecularFormulaManipulator.MonoIsotopic : MolecularFormulaManipulator.MolWeight;
            String value = String.format(Locale.ROOT, "%." + precision + "f", MolecularFormulaManipulator.getMass(f, kind));
            sb.append(exact ? "Exact mass: " : "Mass: ").append(value);
            if (exact && AtomContainerManipulator.getTotalFormalCharge(atoms) != 0)
                remark = "The exact mass of a charged molecule does not count its electrons.";
        }
        result = sb.toString().trim();
        progressMonitor.setProgress(100);
        return true;
    }

    public boolean isOK() {
        return errorMessage == null;
    }

    public String getProductName() {
        return "Elemental Analysis";
    }

    public String getResultAsString() {
        return result;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getRemark() {
        return remark;
    }
}
