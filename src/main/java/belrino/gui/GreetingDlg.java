/*
 * Asks at start-up whether to create something new, load a file or quit, and reports the choice
 * through two flags. Neu and Laden each set their flag and dispose the dialog, so a caller that
 * showed it modal reads isNeu or isLaden afterwards, while Beenden ends the JVM at once. Closing
 * the window only disposes it and leaves both flags false. The buttons sit in the middle column of
 * a 3 x 3 grid below a centered heading.
 */
package belrino.gui;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Der Begrüßungsdialog wo gefragt wird, ob man eine Datei laden möchte oder
 * einen neuen Belrino mit seinen Informationen anlegen möchte.
 */
public class GreetingDlg extends JDialog {

    /** Creates new form GreetingDlg */
    public GreetingDlg(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();

        // getInsets() returns a copy, so the 5 px margin goes on the content pane, and the dialog
        // is packed again around it.
        ((javax.swing.JComponent) getContentPane()).setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        pack();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jBNeu = new javax.swing.JButton();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jBLaden = new javax.swing.JButton();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jBBeenden = new javax.swing.JButton();
        jLabel7 = new javax.swing.JLabel();

        // Disposes instead of exiting, so only Beenden and the window listener of main end the
        // program.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // 10 px gaps between the regions of the content pane; only CENTER is filled.
        getContentPane().setLayout(new java.awt.BorderLayout(10, 10));

        jPanel2.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 10, 5, 10));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jLabel1.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 18));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Inside HTML the \n counts as plain whitespace; the <br> makes the line break.
        jLabel1.setText("<HTML>Willkommen im Belrino-Alpha.<br>\nWas möchten Sie tun?</HTML>");
        jPanel2.add(jLabel1, java.awt.BorderLayout.PAGE_START);

        // The grid fills row by row, so the empty labels form the left and right columns and the
        // three buttons stack in the middle one.
        jPanel1.setLayout(new java.awt.GridLayout(3, 3));
        jPanel1.add(jLabel2);

        jBNeu.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14));
        jBNeu.setText("Neu");
        jBNeu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBNeuActionPerformed(evt);
            }
        });
        jPanel1.add(jBNeu);
        jPanel1.add(jLabel3);
        jPanel1.add(jLabel4);

        jBLaden.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14));
        jBLaden.setText("Laden");
        jBLaden.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBLadenActionPerformed(evt);
            }
        });
        jPanel1.add(jBLaden);
        jPanel1.add(jLabel5);
        jPanel1.add(jLabel6);

        jBBeenden.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14));
        jBBeenden.setText("Beenden");
        jBBeenden.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBBeendenActionPerformed(evt);
            }
        });
        jPanel1.add(jBBeenden);
        jPanel1.add(jLabel7);

        jPanel2.add(jPanel1, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

        pack();
    }

    private void jBNeuActionPerformed(java.awt.event.ActionEvent evt) {
        // The flag is set before dispose, so it is already in place when a modal setVisible
        // returns to the caller.
        neu = true;
        dispose();
    }

    private void jBBeendenActionPerformed(java.awt.event.ActionEvent evt) {
        // Ends the whole JVM, not only the dialog, and sets no flag.
        System.exit(0);
    }

    private void jBLadenActionPerformed(java.awt.event.ActionEvent evt) {
        laden = true;
        dispose();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Standalone start: the dialog is built and shown on the event dispatch thread, owned by a
        // frame that is never shown; closing it from the title bar exits, while Neu and Laden only
        // dispose it.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                GreetingDlg dialog = new GreetingDlg(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    @Override
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    /**
     * Choice flags, both false until Neu or Laden sets one; the setters let a caller clear them
     * before showing the dialog again.
     */
    private boolean neu = false;
    private boolean laden = false;

    private JButton jBBeenden;
    private JButton jBLaden;
    private JButton jBNeu;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel2;

    /**
     * @return the laden
     */
    public boolean isLaden() {
        return laden;
    }

    /**
     * @param laden the laden to set
     */
    public void setLaden(boolean laden) {
        this.laden = laden;
    }

    /**
     * @return the neu
     */
    public boolean isNeu() {
        return neu;
    }

    /**
     * @param neu the neu to set
     */
    public void setNeu(boolean neu) {
        this.neu = neu;
    }
}
