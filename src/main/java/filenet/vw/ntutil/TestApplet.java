/*
 * An applet that reads a server name from its text field and, when the button is pressed, runs an
 * NTSecurity check. It logs the current thread token, then five times gets an SSPI client,
 * authenticates, fetches the server context and runs an impersonation test. It terminates the
 * client after each round, logs the token again and releases NTSecurity. init builds the layout
 * and registers the applet as the button's listener, and destroy also releases NTSecurity.
 */
package filenet.vw.ntutil;

import filenet.vw.ntutil.security.NTSecurity;
import filenet.vw.ntutil.security.base.NTSecurityToken;
import filenet.vw.ntutil.security.base.SSPIClient;
import filenet.vw.ntutil.security.base.SSPISecHandle;

import java.applet.Applet;
import java.awt.Button;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintStream;

import javax.swing.BoxLayout;

public class TestApplet extends Applet implements ActionListener {
    
    protected Button b1;
    public TextField statusTxt;
    /** Where the test writes its trace. */
    protected PrintStream trace = System.out;
    
    public TestApplet() {
        super();
    }
    
    public void init() {
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        
        // status window.
        statusTxt = new TextField(80);
        add(statusTxt);
        
        // Create button for testing
        b1 = new Button("Start Test");
        b1.addActionListener(this);
        add(b1);
    }
    
    public void destroy() {
        NTSecurity.release();
    }
    
    public void actionPerformed(ActionEvent ae) {
        try {
            // The status field doubles as input: whatever text it holds is used as the server name
            // given to NTSecurity.
            String server = statusTxt.getText();

            // get NTSecurity wrapper
            NTSecurity test = new NTSecurity(server);
            
            NTSecurityToken tokenInfo = test.getCurrentThreadToken();
            if (tokenInfo != null)
                trace.println("NTSecurity Initially, who amI? = " + tokenInfo.toString());
            else
                trace.println("NTSecurity Initially, no token ?");

            // Each of the five rounds takes a fresh client from getSSPIClient and repeats the
            // authenticate and impersonate cycle.
            for (int i = 0; i < 5; i++) {
                trace.println("ITERATION " + Integer.toString(i));
                
                SSPIClient client = test.getSSPIClient();
                trace.println("NTSecurity, calling SSPIClient.authenticate!");
                if (client.authenticate()) {
                    trace.println("NTSecurity, getting serverCOntext");
                    SSPISecHandle svrContext = client.getServerContext();
                    
                    NTSecurityToken testString = test.impersonateTest(svrContext);
                    if (testString != null) {
                        // This success line is written to System.out directly, not through trace.
                        System.out.println("main: impersonateTest returns " + testString.toString());
                    } else {
                        trace.println("What!! main:impersonateTest failed?");
                    }
                }
                
                // terminate runs whether or not authenticate returned true.
                client.terminate();
            }
            
            tokenInfo = test.getCurrentThreadToken();
            if (tokenInfo != null)
                trace.println("NTSecurity after client terminate, who amI? = " + tokenInfo.toString());
            else
                trace.println("NTSecurity after client terminate, no token ?");
                        
            NTSecurity.release();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
    }
}
