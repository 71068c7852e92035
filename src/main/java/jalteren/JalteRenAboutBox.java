/*
 * A modal "About" dialog whose texts all come from the resource map of JalteRenApp, looked up
 * under this class. Its single button is bound through the application's action map to
 * closeAboutBox and is also the root pane's default button, so pressing Enter hides the dialog
 * just as a click does. initComponents must run before anything touches closeButton, because that
 * field stays null until it builds the button.
 */
package jalteren;

import org.jdesktop.application.Action;

/**
 * Boîte "A propos" : titre, version et description de l'application.
 */
public class JalteRenAboutBox extends javax.swing.JDialog {

    /**
     * The order matters: initComponents creates closeButton, and only then can it become the
     * default button that Enter triggers.
     */
    public JalteRenAboutBox(java.awt.Frame parent) {
        super(parent);
        initComponents();
        getRootPane().setDefaultButton(closeButton);
    }

    /**
     * The annotation publishes this method in the action map under its own name, which is the key
     * initComponents looks up for the button. It hides the dialog without disposing it, so the
     * same instance can be shown again.
     */
    @Action
    public void closeAboutBox() {
        setVisible(false);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Only the button is kept in a field, because the constructor needs it after
        // initComponents returns; the labels stay local.
        closeButton = new javax.swing.JButton();
        javax.swing.JLabel appTitleLabel = new javax.swing.JLabel();
        javax.swing.JLabel versionLabel = new javax.swing.JLabel();
        javax.swing.JLabel appVersionLabel = new javax.swing.JLabel();
        javax.swing.JLabel appDescLabel = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Every text below is read from this map by key, so changing a label means editing the
        // resources rather than this code.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(jalteren.JalteRenApp.class).getContext().getResourceMap(JalteRenAboutBox.class);
        setTitle(resourceMap.getString("title")); // NOI18N
        // A modal dialog blocks the caller of setVisible(true) until closeAboutBox hides it.
        setModal(true);
        setName("aboutBox"); // NOI18N
        setResizable(false);

        // The map is bound to this instance, so the action calls closeAboutBox on this very
        // dialog.
        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(jalteren.JalteRenApp.class).getContext().getActionMap(JalteRenAboutBox.class, this);
        closeButton.setAction(actionMap.get("closeAboutBox")); // NOI18N
        closeButton.setName("closeButton"); // NOI18N

        // The title keeps the label's existing style bits, adds bold through the OR, and is drawn
        // four points larger than the default size.
        appTitleLabel.setFont(appTitleLabel.getFont().deriveFont(appTitleLabel.getFont().getStyle() | java.awt.Font.BOLD, appTitleLabel.getFont().getSize()+4));
        appTitleLabel.setText(resourceMap.getString("Application.title")); // NOI18N
        appTitleLabel.setName("appTitleLabel"); // NOI18N

        versionLabel.setFont(versionLabel.getFont().deriveFont(versionLabel.getFont().getStyle() | java.awt.Font.BOLD));
        versionLabel.setText(resourceMap.getString("versionLabel.text")); // NOI18N
        versionLabel.setName("versionLabel"); // NOI18N

        appVersionLabel.setText(resourceMap.getString("Application.version")); // NOI18N
        appVersionLabel.setName("appVersionLabel"); // NOI18N

        appDescLabel.setText(resourceMap.getString("Application.description")); // NOI18N
        appDescLabel.setName("appDescLabel"); // NOI18N

        // Horizontally, every component sits in one column between the container gaps. The
        // description starts at 300 pixels and may stretch without limit, and the button is
        // aligned to the trailing edge.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(appTitleLabel)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(versionLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(appVersionLabel))
                    .addComponent(appDescLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .addComponent(closeButton, javax.swing.GroupLayout.Alignment.TRAILING))
                .addContainerGap())
        );
        // Vertically, the order is title, then the version pair aligned on its baseline, then the
        // description, and a wider unrelated gap comes before the button.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(appTitleLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(versionLabel)
                    .addComponent(appVersionLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(appDescLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(closeButton)
                .addContainerGap())
        );

        // Pack sizes the dialog to the layout's preferred sizes, and because resizing is disabled
        // the dialog keeps that size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton closeButton;
    // End of variables declaration//GEN-END:variables
}
