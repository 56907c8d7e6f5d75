/*
 * Shows a modal dialog for editing a URL, a title and an HTML body, and reports the result to the
 * listener given at construction. setContent fills the fields and then blocks on setVisible until
 * the dialog is hidden. The save button, or a yes answer when the window is closed, runs
 * finishedEdit. finishedEdit derives a missing title from the HTML and passes editRow, URL, title
 * and HTML to the listener. A no answer hides the dialog and drops the edit.
 */
package com.belmeto.ui.helper;

import com.belmeto.ui.listener.IContentEditorListener;
import com.belmeto.utils.StringUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class ContentEditorDialog extends JDialog implements ActionListener {

    private static final long serialVersionUID = 1613059701953181145L;
    private JTextPane contentPane;
    private JTextField urlField;
    private JTextField titleField;
    /**
     * Row being edited, echoed back to the listener; it is -1 when the dialog was opened through
     * the single-argument setContent.
     */
    private int editRow = -1;
    IContentEditorListener contentEditorListener;

    public ContentEditorDialog(JFrame owner, IContentEditorListener contentEditorListener) {
        super(owner, "内容修改", true);
        this.contentEditorListener = contentEditorListener;

        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());

        JPanel titlePanel = new JPanel();
        JLabel urlLabel = new JLabel("URL地址：");
        titlePanel.add(urlLabel);
        urlField = new JTextField();
        urlField.setPreferredSize(new Dimension(250, 21));
        titlePanel.add(urlField);
        JLabel titleLabel = new JLabel("标题：");
        titlePanel.add(titleLabel);
        titleField = new JTextField();
        titleField.setPreferredSize(new Dimension(250, 21));
        titlePanel.add(titleField);
        contentPanel.add(titlePanel, BorderLayout.NORTH);

        HTMLEditorKit editorKit = new HTMLEditorKit();
        // 设置文档内容
        HTMLDocument document = (HTMLDocument) editorKit.createDefaultDocument();
        // With this off, tags the HTML kit does not recognise are dropped when content is read
        // instead of being kept in the document.
        document.setPreservesUnknownTags(false);
        contentPane = new JTextPane(document);
        // 设置内容的类型
        contentPane.setContentType("text/html");
        JScrollPane scrollPane = new JScrollPane(contentPane);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Five sixths of the screen in each direction, e.g. 1600 by 900 on a 1920 by 1080 screen.
        Dimension scrollPaneSize = new Dimension(5 * screenSize.width / 6, 5 * screenSize.height / 6);
        scrollPane.setPreferredSize(scrollPaneSize);
        contentPanel.add(scrollPane, BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel();
        JButton okButton = UIUtils.createButton("save_btn.png", "save_btn_on.png");
        okButton.addActionListener(this);
        buttonPanel.add(okButton);
        contentPanel.add(buttonPanel, BorderLayout.SOUTH);

        setContentPane(contentPanel);
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                int confirmResult = JOptionPane.showConfirmDialog(ContentEditorDialog.this, "是否保存修改内容？", "确认", JOptionPane.YES_NO_OPTION);
                if (confirmResult == JOptionPane.YES_OPTION) {
                    finishedEdit();
                }
            }
        });
        setPreferredSize(new Dimension(650, 550));
        setLocation((screenSize.width - 600) / 2, (screenSize.height - 550) / 2);
        setResizable(false);
        pack();
    }

    public void setContent(int currentRow, String url, String title, String contentHtml) {
        this.editRow = currentRow;
        this.urlField.setText(url);
        title = setTitleField(title,contentHtml);
        
        // The document is fetched from the pane rather than reused from the constructor, since
        // setContentType can install a fresh document. The flag is set again on it before setText
        // loads the HTML.
        HTMLDocument document = (HTMLDocument) contentPane.getDocument();
        document.setPreservesUnknownTags(false);
        contentPane.setText(contentHtml);
        
        setVisible(true);
    }

    /**
     * Keeps a non-empty title as given. Otherwise, when there is HTML, it uses the HTML's title
     * element, or failing that getLeftWords of its text with 15. For example, an empty title with
     * <title>News</title> in the HTML gives News. Writes the title field and returns the result;
     * null arguments throw on isEmpty.
     */
    private String setTitleField(String title, String contentHtml) {
        
        if(title.isEmpty()){
            if(!contentHtml.isEmpty()){
                Document content = Jsoup.parse(contentHtml);
                title=content.title();
                if(title==null||title.isEmpty()){
                    title=StringUtils.getLeftWords(content.text(),15);
                }
            }
        }
        this.titleField.setText(title);
        return title;
    }

    public void setContent(String contentHtml) {
        setContent(-1,"","",contentHtml);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.setVisible(false);
        finishedEdit();
    }

    /**
     * An empty title is derived from the HTML again; if it is still empty, the listener is not
     * called and the edit is dropped. URL, title and HTML are trimmed before being passed on.
     */
    private void finishedEdit() {
        String title=titleField.getText();
        String contentHtml = contentPane.getText();
        title=setTitleField(title,contentHtml);
        if(!title.isEmpty())contentEditorListener.finishedEdit(editRow, urlField.getText().trim(),title.trim(),contentHtml.trim());
    }

}
