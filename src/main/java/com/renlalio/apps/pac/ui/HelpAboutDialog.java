/*
 * Builds the modal About box as an HTML pane. It holds a heading with the build label and release
 * version, a Release Notes link, about text and contact links from resources, and a list of
 * bundled libraries with their licenses. Every link that should open inside the application is
 * recorded in linkTargets with the title, and optionally a header, of the text it shows. On a
 * click, hyperlinkUpdate sends web and mail links to the desktop and opens file URLs in a
 * TextViewerDialog. For an href that forms no URL, it looks up the map entry and shows the named
 * resource the same way.
 */
package com.renlalio.apps.pac.ui;

import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.HtmlEditorPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.html.HTML;

import unnamed.AdcVersions;
import unnamed.ErrorLogger;
import unnamed.Resources;

public class HelpAboutDialog extends BaseDialog implements ActionListener, HyperlinkListener {

  /**
   * Maps link elements to the title and optional header of the text they open.
   */
  private TreeMap<Element, List<String>> linkTargets = new TreeMap<Element, List<String>>(new Comparator() {
    public int compareIds(Element aFirstElement, Element aSecondElement) {

      Object firstId = aFirstElement.getAttributes().getAttribute(HTML.Attribute.ID);
      Object secondId = aSecondElement.getAttributes().getAttribute(HTML.Attribute.ID);
      if (firstId.equals(secondId)) {
        return 0;
      } else {
        return Integer.compare(firstId.hashCode(), secondId.hashCode());
      }
    }

    @Override
    public int compare(Object aFirstObject, Object aSecondObject) {
      return compareIds((Element) aFirstObject, (Element) aSecondObject);
    }
  });

  public HelpAboutDialog(Frame aParent) {
    super(aParent, Resources.getText("apps/uilabels/AdcHelpText", "HELP_ABOUT_TITLE"), true, false);

    // Build failures are logged and the dialog is still created, possibly with only part of its
    // content.
    try {
      init();
    } catch (BadLocationException | IOException e) {
      ErrorLogger.log(e);
    }
  }

  private void init() throws IOException, BadLocationException {
    Container contentPane = getContentPane();
    contentPane.setLayout(new GridBagLayout());

    final int TEXT_WIDTH = 300;

    HtmlEditorPane pane = new HtmlEditorPane(this);

    pane.appendHeading(pane.getParagraphElement(), AdcVersions.getBuildLabel() + " "
        + AdcVersions.getReleaseVersionString());

    // link to the release notes
    Element centeredParagraph = pane.appendAlignedParagraph(pane.getBodyElement(), HtmlEditorPane.Alignment.center, TEXT_WIDTH);
    // Turns the current working directory into a file URL: backslashes become slashes and spaces
    // become %20, so a path containing a space still parses as a URI.
    String link = "file:///" + new File(".").getCanonicalPath().replace("\\", "/").replaceAll(" ", "%20")
        + "/data/help/readme.txt";
    String targetName = "Release Notes";
    Element anchor = pane.appendNamedLink(centeredParagraph, link, targetName);
    // A one-element entry is enough here because the file branch of hyperlinkUpdate reads only the
    // title.
    linkTargets.put(anchor, Arrays.asList(targetName));

    Element justifiedParagraph = pane.appendAlignedParagraph(pane.getBodyElement(), HtmlEditorPane.Alignment.left, TEXT_WIDTH);
    String aboutText = Resources.getText("apps/uilabels/AdcHelpText", "HELP_ABOUT_TEXT");
    // Any html wrapper tags in the resource text are removed before it is inserted into the
    // existing document.
    aboutText = aboutText.replace("<html>", "");
    aboutText = aboutText.replace("</html>", "");
    String helpUrl = Resources.getText("apps/uilabels/AdcHelpText", "HELP_ABOUT_SUPPORT_URL");
    String homeUrl = Resources.getText("apps/uilabels/AdcHelpText", "HELP_ABOUT_URL");

    pane.appendHtml(justifiedParagraph, "<br>" + aboutText);
    pane.appendHtml(justifiedParagraph, "<br>Contact Support:&nbsp;");
    pane.appendNamedLink(justifiedParagraph, helpUrl, helpUrl);
    pane.appendHtml(justifiedParagraph, "<br>Email:&nbsp;");
    pane.appendLink(justifiedParagraph, "mailto:support@company.example");
    pane.appendHtml(justifiedParagraph, "<br>Web:&nbsp;");
    pane.appendLink(justifiedParagraph, "http://" + homeUrl);
    pane.appendHtml(justifiedParagraph, "<br><br>AdoptOpenJDK is distributed under the license&nbsp;");
    pane.appendNamedLink(justifiedParagraph, "https://openjdk.java.net/legal/gplv2+ce.html",
            "GPL v2 with Classpath Exception");
    pane.appendHtml(justifiedParagraph, ".");
    pane.appendHtml(justifiedParagraph, "<br><br>Portions Copyright JIDE Software, Inc.<br>Web:&nbsp;");
    pane.appendLink(justifiedParagraph, "http://www.jidesoft.com");

    pane.appendHtml(justifiedParagraph, "<br><br>This software is developed with the following libraries.");
    Element orderedList = pane.appendOrderedList(justifiedParagraph, TEXT_WIDTH);

    Element listItem = pane.appendListItem(orderedList);
    pane.appendHtml(listItem, "Commons Logging 1.1.1 under the license&nbsp;");
    // A relative href forms no URL, so a click on it reaches the else branch of hyperlinkUpdate,
    // which needs both a title and a header from this entry.
    anchor = pane.appendNamedLink(listItem, "help/ApacheLicense2.0.txt", "Apache License Version 2.0");
    linkTargets.put(anchor, Arrays.asList("License", "Copyright 2012 The Apache Software Foundation"));
    pane.appendHtml(listItem, ".");

    listItem = pane.appendListItem(orderedList);
    pane.appendHtml(listItem, "Castor 1.3.1 under the license&nbsp;");
    anchor = pane.appendNamedLink(listItem, "help/ApacheLicense2.0.txt", "Apache License Version 2.0");
    linkTargets.put(anchor, Arrays.asList("License", "Copyright 2004-2005 Alex Example"));
    pane.appendHtml(listItem, ".");

    listItem = pane.appendListItem(orderedList);
    pane.appendHtml(listItem, "JFreeChart 1.0.13 under the license&nbsp;");
    anchor = pane.appendNamedLink(listItem, "help/LGPLLicense3.0.txt", "LGPL Version 3.0");
    linkTargets.put(anchor, Arrays.asList("License", "Copyright 2005-2014 Object Refinery Limited"));
    pane.appendHtml(listItem, ". Its source can be found at&nbsp;");
    pane.appendLink(listItem, "http://www.jfree.org/jfreechart");
    pane.appendHtml(listItem, ".");

    listItem = pane.appendListItem(orderedList);
    pane.appendHtml(listItem, "OpenPDF under the licenses&nbsp;");
    anchor = pane.appendNamedLink(listItem, "https://www.gnu.org/licenses/old-licenses/lgpl-2.1.html",
        "LGPL Version 2.1");
    pane.appendHtml(listItem, "&nbsp;and&nbsp;");
    anchor = pane.appendNamedLink(listItem, "http://www.mozilla.org/MPL/2.0/",
        "Mozilla Public License Version 2.0");
    pane.appendHtml(listItem, ". Its source can be found at&nbsp;");
    pane.appendLink(listItem, "https://github.com/LibrePDF/OpenPDF");
    pane.appendHtml(listItem, ".");

    listItem = pane.appendListItem(orderedList);
    pane.appendHtml(listItem, "JxBrowser under the license&nbsp;");
    anchor = pane.appendNamedLink(listItem, "https://www.teamdev.com/jxbrowser/licence-agreement", "JxBrowser Product License Agreement");
    pane.appendHtml(listItem, ".");

    listItem = pane.appendListItem(orderedList);
    pane.appendHtml(listItem, "Image Magick 7.0.9 under the license&nbsp;");
    anchor = pane.appendNamedLink(listItem, "help/ImageMagick.txt", "ImageMagick");
    // The same two-element title and header entry, built from an explicit array.
    linkTargets.put(anchor, Arrays.asList(new String[] { "License", "ImageMagick" }));
    pane.appendHtml(listItem, ". Its source can be found at&nbsp;");
    pane.appendLink(listItem, "http://github.com/ImageMagick");
    pane.appendHtml(listItem, ".");

    listItem = pane.appendListItem(orderedList);
    pane.appendHtml(listItem, "Bouncy Castle under the&nbsp;");
    anchor = pane.appendNamedLink(listItem, "https://www.bouncycastle.org/licence.html", "MIT License");
    pane.appendHtml(listItem, ".");

    listItem = pane.appendListItem(orderedList);
    pane.appendHtml(listItem, "JGit under the&nbsp;");
    anchor = pane.appendNamedLink(listItem, "https://www.eclipse.org/org/documents/edl-v10.php",
        "Eclipse Distribution License Version 1.0");
    pane.appendHtml(listItem, ".");

    listItem = pane.appendListItem(orderedList);
    pane.appendHtml(listItem, "Git Logo by Sam Example under the&nbsp;");
    anchor = pane.appendNamedLink(listItem, "https://creativecommons.org/licenses/by/3.0/",
            "Creative Commons Attribution 3.0 Unported License");
    pane.appendHtml(listItem, ".");

    contentPane.add(pane,
        new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0,
                0, 0), 0, 0));

    JButton closeButton = new JButton(Resources.getText("apps/uilabels/AdcHelpText", "CLOSE"));
    setCancelButton(closeButton);
    setDefaultButton(closeButton);

    closeButton.addActionListener(this);
    contentPane.add(closeButton, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER,
        GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));

    pack();
  }

  @Override
  public void actionPerformed(ActionEvent evt) {
    dispose();
  }

  @Override
  public void hyperlinkUpdate(HyperlinkEvent evt) {
    // Only clicks are handled; hover enter and exit events are ignored.
    if (evt.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
      Desktop desktop = Desktop.getDesktop();
      try {
        Component source = (Component) evt.getSource();
        Element anchor = evt.getSourceElement();
        URL url = evt.getURL();
        if (url != null) {
          URI uri = url.toURI();
          // The scheme picks the handler, and links with any other scheme do nothing.
          String protocol = url.toURI().getScheme();

          if (protocol.equals("http") || protocol.equals("https")) {
            desktop.browse(uri);
          } else if (protocol.equals("mailto")) {
            desktop.mail(uri);
          } else if (protocol.equals("file")) {
            // File links need a map entry with at least a title, as the release notes link has.
            new TextViewerDialog(source, linkTargets.get(anchor).get(0), uri).setVisible(true);
          }

        } else {
          // A null URL means the href could not form one, which is how the relative license paths
          // arrive; the description holds that raw href, and it is opened as a resource.
          List<String> list = linkTargets.get(anchor);
          new TextViewerDialog(source, list.get(0), list.get(1), evt.getDescription()).setVisible(true);
        }
      } catch (IOException | URISyntaxException e) {
        ErrorLogger.log(e);
      }
    }
  }

  private class TextViewerDialog extends BaseDialog implements ActionListener {

    /** Produce a dialog to view a plain text resource with an optional header. */
    private TextViewerDialog(Component aParent, String aTitle, String aHeader, String aResourceName)
        throws IOException {
      // Opens the named resource and passes the stream on; the header, if any, is placed above the
      // text.
      this(aParent, aTitle, aHeader, Resources.openResource(aResourceName));
    }

    /** Produce a dialog to view a plain text file. */
    private TextViewerDialog(Component aParent, String aTitle, URI aUri)
        throws IOException {
      // File converts the file URI back to a local path, decoding %20 to a space.
      this(aParent, aTitle, null, new FileInputStream(new File(aUri).getPath()));
    }

    /** Actual implementation. */
    private TextViewerDialog(Component aParent, String aTitle, String aHeader, InputStream aResourceStream)
        throws IOException {
      super((Window) SwingUtilities.getRoot(aParent), aTitle, true);

      JTextArea textArea = new JTextArea();
      textArea.setEditable(false);
      textArea.setLineWrap(true);
      textArea.setWrapStyleWord(true);
      textArea.setAlignmentX(Component.CENTER_ALIGNMENT);
      Font font = textArea.getFont();
      // One point larger than the text area's default font.
      textArea.setFont(font.deriveFont(font.getSize2D() + 1));

      // try-with-resources closes the reader, and with it the given stream, even when reading
      // fails.
      try (InputStreamReader reader = new InputStreamReader(aResourceStream)) {
        textArea.read(reader, null);

        if (aHeader != null && !aHeader.isEmpty()) {
          // Inserted after reading, because read replaces the whole document.
          textArea.insert(aHeader + "\n", 0);
        }
        textArea.setTabSize(4);

        // Lines wrap at word boundaries, so no horizontal scroll bar is ever needed.
        JScrollPane scrollPane = new JScrollPane(textArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setPreferredSize(new Dimension(600, 700));

        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(this);
        setCancelButton(closeButton);
        setDefaultButton(closeButton);

        closeButton.setAlignmentX(Component.CENTER_ALIGNMENT);

        Container contentPane = getContentPane();
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
        contentPane.add(scrollPane);
        contentPane.add(Box.createVerticalStrut(10));
        contentPane.add(closeButton);

        pack();
        // Centered over the window that owns this dialog.
        setLocationRelativeTo(getOwner());
      }
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
      dispose();
    }
  }

}
