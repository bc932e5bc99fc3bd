/*
 * Dockable window listing the problems the last compile of the project found: each error or
 * warning with its level and its located message (rung, column and task). The compiler fills it,
 * shows it when there are problems and closes it after a clean compile; double-clicking a problem
 * of a task makes that task the current one. Closing the project empties it; reset empties and
 * closes it, as the layout is reset.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.ProjectDockableFrame;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.project.AdcTask;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

public class ProblemReportWindow extends ProjectDockableFrame {

    private static ProblemReportWindow instance;

    public static synchronized ProblemReportWindow getInstance() {
        if (instance == null) {
            instance = new ProblemReportWindow();
        }
        return instance;
    }

    private final ProblemTableModel model = new ProblemTableModel();

    private ProblemReportWindow() {
        super("Problem Report", "Problem Report", "Problems");
        setFrameIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/document_error.png")));
        setInitMode(4);
        setInitSide(2);
        setPreferredSize(new Dimension(700, 200));
        setMinimumSize(new Dimension(200, 100));
        ViewEventBus.register(ViewEvents.ProjectStateEvent.class, event -> {
            if (event.getCurrent() == ViewEvents.ProjectStateEvent.ProjectState.CLOSED) {
                clearProblems();
            }
        });
    }

    @Override
    protected void createContent() {
        JTable table = new JTable(model);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getColumnModel().getColumn(0).setMaxWidth(90);
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int row = table.rowAtPoint(e.getPoint());
                if (e.getClickCount() == 2 && row >= 0) {
                    Object source = model.problems.get(table.convertRowIndexToModel(row)).getSource();
                    if (source instanceof AdcTask) {
                        ProjectContext.assignTask((AdcTask) source);
                    }
                }
            }
        });
        getContentPane().add(new JScrollPane(table));
    }

    @Override
    protected void cleanup() {
        clearProblems();
        super.cleanup();
    }

    public void setProblems(List<CompilerException> problems) {
        model.problems = new ArrayList<>(problems);
        model.fireTableDataChanged();
    }

    public void clearProblems() {
        model.problems = new ArrayList<>();
        model.fireTableDataChanged();
    }

    public void showReport() {
        bringToFront();
    }

    public void closeReport() {
        if (getDockingManager() != null) {
            getDockingManager().hideFrame(getKey());
        }
    }

    public void reset() {
        clearProblems();
        closeReport();
    }

    private static class ProblemTableModel extends AbstractTableModel {
        private List<CompilerException> problems = new ArrayList<>();

        @Override
        public int getRowCount() {
            return problems.size();
        }

        @Override
        public int getColumnCount() {
            return 2;
        }

        @Override
        public String getColumnName(int column) {
            return column == 0 ? "Level" : "Problem";
        }

        @Override
        public Object getValueAt(int row, int column) {
            CompilerException problem = problems.get(row);
            if (column == 0) {
                return problem.getLevel();
            }
            return problem.getLocatedMessage();
        }
    }
}
