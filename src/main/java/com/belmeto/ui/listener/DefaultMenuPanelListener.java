/*
 * Backs the default menu panel's table, where each row holds a URL, a title and an article that is
 * fetched or edited in the background. Articles live in a shared map keyed by the row's sequence
 * number in column 0, not by its position, so they stay attached to a row when it is moved. URLs
 * and HTML taken from the clipboard, URL edits in the table and content-dialog edits all feed that
 * map. Menu actions then either turn the listed articles, in table order, into a PDF, text or
 * image document, or generate one article at once when direct generation is configured.
 */
package com.belmeto.ui.listener;

import com.belmeto.Log;
import com.belmeto.bean.Article;
import com.belmeto.template.IDocumentTemplate;
import com.belmeto.template.ImageDocumentTemplate;
import com.belmeto.template.PdfDocumentTemplate;
import com.belmeto.template.TxtDocumentTemplate;
import com.belmeto.ui.MainFrame;
import com.belmeto.ui.helper.ContentEditorDialog;
import com.belmeto.ui.menuPanel.DefaultMenuPanel;
import com.belmeto.utils.ClipboardUtil;
import com.belmeto.utils.ConfigUtils;
import com.belmeto.utils.DBUtils;
import com.belmeto.utils.DocumentUtils;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class DefaultMenuPanelListener implements ActionListener,TableModelListener,IRowOperateListener,IContentEditorListener {

    private DefaultMenuPanel defaultMenuPanel;

    /**
     * Static and concurrent because fetch and generate threads read and write it while Swing
     * handlers change it; keys are the column-0 sequence numbers as strings.
     */
    static ConcurrentMap<String, Article> articleMap = new ConcurrentHashMap<>();

    /**
     * The Thread objects handed to this pool are only used as Runnables; their run method executes
     * on a pooled thread.
     */
    private ExecutorService exec = Executors.newCachedThreadPool();

    ContentEditorDialog dialog;

    /**
     * Highest sequence number issued so far, so appended rows get fresh keys even after rows were
     * removed or moved.
     */
    int totalRowCount = 0;

    public DefaultMenuPanelListener(DefaultMenuPanel menuPanel) {
        this.defaultMenuPanel = menuPanel;
        // When the JVM exits, the panel's configuration is saved and the database is shut down.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                defaultMenuPanel.saveConfig();
                DBUtils.shutdownDB();
            }
        });

        ClipboardUtil.setListener(new ClipboardUtil.ClipboardListener() {

            @Override
            public void processUrl(URL url) {
                String urlStr = url.toString();
                // Returns -1 when the URL is already listed, which drops the clipboard event.
                int blankRowIndex = getBlankRow(urlStr);
                if(blankRowIndex != -1){
                    windowToFront();
                    // With direct generation on, the URL is made into a document right away and
                    // the table is left untouched.
                    if(ConfigUtils.configBean.isDirectGenerate()){
                        Article article = new Article(urlStr);
                        saveDocument(ConfigUtils.configBean.getDirectGenerateType(), article);
                    }else{
                        // Writing the URL into column 1 fires tableChanged, which starts the fetch
                        // for that row.
                        defaultMenuPanel.tableModel.setValueAt(urlStr, blankRowIndex, 1);
                    }
                }
            }

            @Override
            public void processHtmlContent(String htmlStr) {
                // Clipboard HTML is ignored while the editor dialog is open. This call also
                // creates the dialog, so the field used below is never null.
                if (!getDialog().isVisible()) {
                    boolean skipHandle = DocumentUtils.isFetchWrong(htmlStr);
                    if(!skipHandle){
                        boolean directGenerate = ConfigUtils.configBean.isDirectGenerate();
                        windowToFront();
                        if (directGenerate) {
                            Article article = new Article();
                            article.setContent(htmlStr);
                            saveDocument(ConfigUtils.configBean.getDirectGenerateType(), article);
                        } else {
                            dialog.setContent(htmlStr);
                        }
                    }
                }
            }
        });
    }

    /**
     * Created lazily on first use, with the panel's window as its owner.
     */
    private ContentEditorDialog getDialog() {
        if (dialog == null) {
            dialog = new ContentEditorDialog((JFrame) SwingUtilities.getWindowAncestor(defaultMenuPanel), this);
        }
        return dialog;
    }

    private void windowToFront() {
        // Assumes the panel sits inside a MainFrame; it switches to the default menu and restores
        // the window if it was minimised.
        final MainFrame mainWindow = (MainFrame) SwingUtilities.getWindowAncestor(defaultMenuPanel);
        mainWindow.changeMenu("menu_default");
        mainWindow.setState(Frame.NORMAL);
        mainWindow.toFront();
        mainWindow.requestFocus();
    }


    /**
     * Scans rows in order and returns the first row with no article. If a row with the same URL is
     * met before any free row, it returns -1. If every row is taken, it appends a row whose index
     * equals the old row count; for example, with 5 filled rows it returns 5. A null URL never
     * matches, so it then always yields a row.
     */
    private int getBlankRow(String urlStr) {
        int rowCount = defaultMenuPanel.tableModel.getRowCount();
        for (int row = 0; row < rowCount; row++) {
            String rowIndex = defaultMenuPanel.tableModel.getValueAt(row, 0).toString();
            Article article = articleMap.get(rowIndex);
            if (article == null) {
                return row;
            }else{
                if(article.getDocumentUrl().equals(urlStr)){
                    return -1;
                }
            }
        }
        addOneRow();
        return rowCount;
    }

    /**
     * Maps a sequence number back to the row's current position, or -1 if the row is gone.
     */
    private int getRow(String rowIndex) {
        for (int row = 0; row < defaultMenuPanel.tableModel.getRowCount(); row++) {
            if (defaultMenuPanel.tableModel.getValueAt(row, 0).toString().equals(rowIndex)) {
                return row;
            }
        }
        return -1;
    }

    public void initTable() {
        int rowCount = defaultMenuPanel.tableModel.getRowCount();
        // Rows are removed from the end so the remaining indexes stay valid while the loop runs.
        for (int row = rowCount - 1; row >= 0; row--) {
            articleMap.remove(defaultMenuPanel.tableModel.getValueAt(row, 0).toString());
            defaultMenuPanel.tableModel.removeRow(row);
        }
        // Starts again with five empty rows numbered 1 to 5, matching the counter reset below.
        for (int i = 1; i <= 5; i++) {
            defaultMenuPanel.tableModel.addRow(new Object[]{i, "", "", ""});
        }

        if (defaultMenuPanel.rowIndexLabelRender != null)
            defaultMenuPanel.rowIndexLabelRender.clearRedRows();
        totalRowCount = 5;
    }

    public void addOneRow() {
        defaultMenuPanel.tableModel.addRow(new Object[]{++totalRowCount, "", "", ""});
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        int column = e.getColumn();
        int row = e.getFirstRow();
        // Only edits to the URL column trigger a fetch; title edits are read later by setAllTitle.
        if (column == 1 && e.getType() == TableModelEvent.UPDATE) {
            String url = defaultMenuPanel.tableModel.getValueAt(row, column).toString();
            getArticle(url, row);
        }
    }

    private void getArticle(String url, final int row) {

        String rowIndex = defaultMenuPanel.tableModel.getValueAt(row, 0).toString();
        Article oldArticle = articleMap.get(rowIndex);

        String oldUrl = "";

        if (oldArticle != null) {
            oldUrl = oldArticle.getDocumentUrl();
            // An article that has content but no URL came from the editor, so the new URL is just
            // attached to it and nothing is fetched.
            if (oldUrl.isEmpty() && !oldArticle.noContent()) {
                oldArticle.setUrl(url);
                articleMap.put(rowIndex, oldArticle);
                return;
            }
        }

        // An unchanged URL does nothing. This keeps the setValueAt calls in finishedEdit from
        // starting a second fetch.
        if (!oldUrl.equals(url)) {
            if (!url.isEmpty()) {
                final Article article = new Article(url);
                // The new article is stored before fetching, so the callback can tell whether the
                // row's URL changed in the meantime.
                articleMap.put(rowIndex, article);
                Thread getArticle = new Thread() {
                    @Override
                    public void run() {
                        article.getContent(new FetchFinishedListener(rowIndex, row) {

                            @Override
                            public void updateUI(final Article article, final int articleRow, final String articleRowIndex) {
                                Article beforeFetchArticle = articleMap.get(articleRowIndex);
                                // 获取期间行可能已被移动或删除，按序号找到它现在的位置
                                int currentRow = getRow(articleRowIndex);
                                // The result is dropped if the row was deleted, cleared or given
                                // another URL while the fetch ran.
                                if(beforeFetchArticle != null && currentRow != -1){
                                    if(beforeFetchArticle.getDocumentUrl().equals(article.getDocumentUrl())){
                                        defaultMenuPanel.tableModel.setValueAt(article.getTitle(), currentRow, 2);
                                        if(article.isFetchWrong()){
                                            // Failed fetches mark the row's number in red, and the
                                            // full data-change event repaints it.
                                            defaultMenuPanel.rowIndexLabelRender.addRedRow(articleRowIndex);
                                            defaultMenuPanel.tableModel.fireTableDataChanged();
                                        }
                                    }
                                }
                            }
                        });
                    }
                };
                exec.submit(getArticle);
            } else {
                // Clearing the URL removes the row's article.
                articleMap.remove(rowIndex);
            }
        }

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String actionCommand = e.getActionCommand();
        if (actionCommand.equals("clearAll")) {
            clearAll();
        } else {
            // Every other command goes to saveDocument; commands it does not recognise do nothing.
            saveDocument(actionCommand,null);
        }
    }

    /**
     * A null article means "build from the table"; otherwise only that one article is generated,
     * with an empty document title.
     */
    private void saveDocument(String saveDocType, Article article) {
        IDocumentTemplate documentTemplate = null;
        if(saveDocType.equals("save_pdf")){
            documentTemplate = new PdfDocumentTemplate();
        }else if(saveDocType.equals("save_txt")){
            documentTemplate = new TxtDocumentTemplate();
        }else if(saveDocType.equals("save_img")){
            documentTemplate = new ImageDocumentTemplate();
        }

        if (documentTemplate != null) {
            if(article == null){
                save(documentTemplate);
            }else{
                directGenerate(documentTemplate,article);
            }
        }
    }

    private void directGenerate(final IDocumentTemplate documentTemplate, final Article article) {
        Thread generate = new Thread() {
            @Override
            public void run() {
                try {
                    List<Article> articles = new ArrayList<>();
                    articles.add(article);
                    documentTemplate.generate("", articles);
                } catch (Exception e1) {
                    Log.instance.logError(e1);
                }
            }
        };
        exec.submit(generate);
    }

    private void save(final IDocumentTemplate documentTemplate) {
        final int rowCount = defaultMenuPanel.tableModel.getRowCount();
        // Rows that have a URL but no article get their fetch started here first.
        for (int row = 0; row < rowCount; row++) {
            String rowIndex = defaultMenuPanel.tableModel.getValueAt(row, 0).toString();
            if (articleMap.get(rowIndex) == null) {
                String url = defaultMenuPanel.tableModel.getValueAt(row, 1).toString();
                if (url != null && !url.isEmpty()) {
                    getArticle(url, row);
                }
            }
        }

        Thread generate = new Thread() {
            @Override
            public void run() {

                // When no articles exist, the table is not cleared and nothing is generated.
                if (!articleMap.isEmpty()) {
                    // Titles the user typed into column 2 override the fetched ones.
                    setAllTitle();

                    defaultMenuPanel.saveConfig();

                    try {
                        final List<Article> articles = new ArrayList<>();
                        final String[] globalTitle = new String[1];
                        // 表格只在Swing线程中读取和清空
                        SwingUtilities.invokeAndWait(new Runnable() {
                            @Override
                            public void run() {
                                // Articles are collected in the table's current order, so rowUp
                                // and rowDown decide their order in the document. Rows without an
                                // article are skipped.
                                for (int row = 0; row < rowCount; row++) {
                                    String rowIndex = defaultMenuPanel.tableModel.getValueAt(row, 0).toString();
                                    Article article = articleMap.get(rowIndex);
                                    if (article != null) {
                                        articles.add(article);
                                    }
                                }

                                globalTitle[0] = defaultMenuPanel.getDocumentTitle();
                                // The table is cleared before generation starts, and generation
                                // then runs on this background thread.
                                clearAll();
                            }
                        });
                        documentTemplate.generate(globalTitle[0], articles);
                    } catch (Exception e1) {
                        Log.instance.logError(e1);
                    }
                }
            }
        };

        exec.submit(generate);
    }

    /**
     * Clears both the panel and the article map, so later URL events see every row as free.
     */
    private void clearAll() {
        defaultMenuPanel.clear();
        articleMap.clear();
    }

    private void setAllTitle() {
        int rowCount = defaultMenuPanel.tableModel.getRowCount();
        for (int row = 0; row < rowCount; row++) {
            String rowIndex = defaultMenuPanel.tableModel.getValueAt(row, 0).toString();
            String title = defaultMenuPanel.tableModel.getValueAt(row, 2).toString();
            if (articleMap.get(rowIndex) != null) {
                articleMap.get(rowIndex).setTitle(title);
            }
        }
    }

    @Override
    public void rowRemove(int row) {
        // Only the table row is removed; because saving collects by the table's sequence numbers,
        // any article left under that key is not included.
        defaultMenuPanel.tableModel.removeRow(row);
    }

    @Override
    public void rowEdit(int row) {
        String rowIndex = defaultMenuPanel.tableModel.getValueAt(row, 0).toString();
        Article article = articleMap.get(rowIndex);
        String title = defaultMenuPanel.tableModel.getValueAt(row, 2).toString();
        String url = defaultMenuPanel.tableModel.getValueAt(row, 1).toString();
        String content = "";
        // Content is shown only when the article has some, so an article whose fetch has not
        // finished opens with an empty body.
        if(article != null && !article.noContent()){
            content = article.getContent().outerHtml();
        }
        getDialog().setContent(row, url, title, content);
    }

    @Override
    public void rowUp(int row) {
        // The first row cannot move up and the last cannot move down; the sequence number moves
        // with the row and so keeps its article.
        if(row != 0){
            defaultMenuPanel.tableModel.moveRow(row, row, row - 1);
        }
    }

    @Override
    public void rowDown(int row) {
        if(row < defaultMenuPanel.tableModel.getRowCount() - 1){
            defaultMenuPanel.tableModel.moveRow(row, row, row + 1);
        }
    }

    @Override
    public void finishedEdit(int editRow, String url, String title, String contentHtml) {
        // An editor closed with every field empty changes nothing.
        if(contentHtml.isEmpty() && url.isEmpty() && title.isEmpty()){
            return;
        }
        // -1 means the dialog was opened for a new entry, so the first free or newly appended row
        // is used.
        if(editRow == -1){
            editRow = getBlankRow(null);
        }
        String rowIndex = defaultMenuPanel.tableModel.getValueAt(editRow, 0).toString();

        Article article = articleMap.get(rowIndex);
        if(article == null){
            article = new Article();
        }
        article.setUrl(url);
        article.setTitle(title);
        article.setContent(contentHtml);
        // The article is stored before the cells are set, so the tableChanged fired by the URL
        // cell sees a matching URL and does not refetch.
        articleMap.put(rowIndex, article);
        defaultMenuPanel.tableModel.setValueAt(url, editRow, 1);
        defaultMenuPanel.tableModel.setValueAt(title, editRow, 2);

        if(article.isFetchWrong()){
            defaultMenuPanel.rowIndexLabelRender.addRedRow(rowIndex);
        }else{
            defaultMenuPanel.rowIndexLabelRender.removeRedRow(rowIndex);
        }
        defaultMenuPanel.tableModel.fireTableDataChanged();
    }
}
