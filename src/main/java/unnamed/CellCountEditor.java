/*
 * Integer field for a row or column count. Its verifier checks the min/max range and also rejects
 * a value whose product with the other dimension exceeds 65535, showing an error dialog with the
 * allowed upper bound.
 */
package unnamed;

import com.renlalio.apps.pac.ui.RangedIntegerField;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.NumericDocument;

import javax.swing.JComponent;

public class CellCountEditor extends RangedIntegerField {
  private final int maxCells = 65535;
  private int otherDimension;

  public CellCountEditor(int min, int max) {
    super(min, max);
    setInputVerifier(new CellCountVerifier());
    NumericDocument document = (NumericDocument) getDocument();
    document.setMaxLength(5);
    document.setMin(1);
  }

  public void setOtherDimension(int dim) {
    this.otherDimension = dim;
  }

  protected class CellCountVerifier extends RangeVerifier {

    @Override
    protected boolean validate(JComponent input, Integer value) {
      assert isPlainInt();

      boolean valid = super.validate(input, value);

      if (valid) {
        // The product is taken as a long so it cannot overflow int. For example, otherDimension
        // 300 and value 300 give 90000, which is rejected, and the dialog offers 1 to 65535/300 =
        // 218. With otherDimension 0 every in-range value passes, so the division is never
        // reached.
        valid = value.longValue() * otherDimension <= maxCells;
        if (!valid) {
          Dialogs.showErrorIn(input, "<html>Total number of cells (rows times columns) cannot exceed " + maxCells + "<br>" //
              + "please enter a number between " + 1 + " and " + (maxCells / otherDimension) + "</html>",
                  Resources.getText("apps/uilabels/AdcTagnameDb", "OUT_OF_RANGE"));
        }
      }
      return valid;
    }
  }
}
