/*
 * Encodes AR2D, a two-dimensional lookup: rung input at 3, X and Y inputs at 4 and 5, output at 6,
 * column and row counts at 7 and 8, then constants from slot 9 on: the X reference values, the Y
 * reference values, then the table row by row. Slot 1 is written last with the size.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_AR2D;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Vector;

public class Array2DInstruction extends PortInstruction{
    public Array2DInstruction(PlcProgramCompiler compiler,AdcInstruction instruction,AbstractOperand inputEnable){
        super(compiler,"AR2D",instruction,inputEnable);
        AdcInst_AR2D ar2d = (AdcInst_AR2D)instruction;
        
        addScanL256(2);
        connect(3, inputEnable, TagCategory.CAT_BOOLEAN_IN);
        connectOperandChecked(4, ar2d.getXInput(),TagCategory.CAT_NUMBER_IN, true, new Object[0]);
        connectOperandChecked(5, ar2d.getYInput(),TagCategory.CAT_NUMBER_IN, true, new Object[0]);
        
        connectOutputOperandChecked(6, ar2d.getOutput(),TagCategory.CAT_NUMBER_OUT, true);
        
        int cols = ar2d.getCols();
        int rows = ar2d.getRows();
        putInt(7, cols);
        putInt(8, rows);
        // Next free slot; each constant takes one slot.
        int pos = 9;
        Vector vector = ar2d.getXConstRef();
        if (vector != null) {
            // Reads exactly cols entries, so the X reference list must hold at least that many;
            // the Y list below likewise needs rows entries.
            for (int col = 0; col < cols; col++) {
                double xValue = ar2d.getNumValue(vector.get(col).toString());
                putConstNumber(pos++, xValue);
            }
            
        }
        vector = ar2d.getYConstRef();
        if (vector != null) {
            for (int row = 0; row < rows; row++) {
                double yValue = ar2d.getNumValue(vector.get(row).toString());
                putConstNumber(pos++, yValue);
            }
            
        }
        vector = ar2d.getConstValues();
        if (vector != null) {
            int rowCount = vector.size();
            
            // The table is written from the vectors' own sizes, not from rows and cols.
            for (int row = 0; row < rowCount; row++) {
                Vector rowValues = (Vector)vector.get(row);
                int rowSize = rowValues.size();
                for (int col = 0; col < rowSize; col++) {
                    double cellValue = ar2d.getNumValue(rowValues.get(col).toString());
                    putConstNumber(pos++, cellValue);
                }
                
            }
            
        }
        // pos is one past the last written slot. With 2 columns, 3 rows and a 3x2 table, X fills 9
        // to 10, Y 11 to 13 and the table 14 to 19, so slot 1 gets 19*4 = 76.
        pos--;
        putInt(1, pos * 4);
    }
}
