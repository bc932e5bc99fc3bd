/*
 * Singleton action that opens the user accounts window. Its name, short name and description all
 * come from the same label key.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import com.renlalio.apps.ui.StatefulAction;

public class UserAccountsAction extends StatefulAction {
    private static UserAccountsAction instance = null;

    public static synchronized UserAccountsAction getInstance() {
        return instance == null ? (instance = new UserAccountsAction()) : instance;
    }

    /**
     * Protected, so subclasses can create further instances beside the one held by getInstance.
     */
    protected UserAccountsAction() {
        super( ResourceLoader.getLabel("apps/uilabels/AdcPlcTools", "USER_ACCOUNTS" ), 
               new ImageIcon( ResourceLoader.loadImageResource( 
                          "apps/images/security_users3.png")) );

        // The keys MnemonicKey and ShortDescription equal the Swing Action MNEMONIC_KEY and
        // SHORT_DESCRIPTION keys, so they set mnemonic A and the tooltip text; SHORTNAME is a
        // custom key.
        putValue( "MnemonicKey", new Integer( 'A' ) );
        putValue( "SHORTNAME",  ResourceLoader.getLabel( "apps/uilabels/AdcPlcTools",
                                             "USER_ACCOUNTS") );
        putValue( "ShortDescription", 
                   ResourceLoader.getLabel("apps/uilabels/AdcPlcTools", "USER_ACCOUNTS" ) );

    }


    @Override
    public void performAction(ActionEvent e)  {
        UserAccountsWindow.getInstance().showWindow();
    }
    
}
