package unnamed;

import javax.swing.JPanel;

/**
 * 
 * A base class for desctructible panels
 *
 */
public abstract class DestructiblePanel extends JPanel implements Destructible {
    
    /**
     * The panel does nothing on destruction  
     */
    @Override
    public void destruct() {}

}
