package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

/** The application tools tree. */
class ToolTreePanelTest {

	@Test
	void doubleClickOnTagDatabaseOpensIt() throws Exception {
		ProjectFixtures.newProject("Tools");
		ToolTreePanel panel = new ToolTreePanel();
		JTree tree = (JTree) ((JScrollPane) panel.getComponent(0)).getViewport().getView();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		DefaultMutableTreeNode leaf = null;
		for (java.util.Enumeration<?> e = root.depthFirstEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			if (node.getUserObject() == TagDatabaseWindow.getUiController())
				leaf = node;
		}
		assertNotNull(leaf, "no Tag Database leaf");
		assertFalse(TagDatabaseWindow.getInstance().isInitialized());

		tree.setSelectionPath(new TreePath(leaf.getPath()));
		tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));

		assertTrue(TagDatabaseWindow.getInstance().isInitialized());
		assertTrue(TagDatabaseWindow.getInstance().getContentPane().getComponent(0) instanceof TagDatabaseHost);
		assertTrue(tree.isSelectionEmpty());
	}
}
