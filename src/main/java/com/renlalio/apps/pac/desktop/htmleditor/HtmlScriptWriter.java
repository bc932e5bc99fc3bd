/*
 * Generates the web pages of the HMI project. Each page of a page group becomes
 * <HMI root>/<group>/<page>.html: a document in the page's background colour that holds, in layer
 * order, the HTML and the script module of every gadget. The scripts import the HMI runtime
 * (tagcode/...) from the root folder and subscribe their gadgets to tag updates; the static
 * helpers here write the parts the gadget scripts share: tag maps, tag names as script strings,
 * and the action, state and option settings of a gadget.
 */
package com.renlalio.apps.pac.desktop.htmleditor;

import com.renlalio.common.model.hmi.Editor;
import com.renlalio.common.model.hmi.GadgetData;
import com.renlalio.common.model.hmi.HMI;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import unnamed.ErrorLogger;
import unnamed.GadgetComponent;

public class HtmlScriptWriter {

    private final HTMLEditorContent content;

    public HtmlScriptWriter(HTMLEditorContent content) {
        this.content = content;
    }

    // ---------------------------------------------------------------- pages

    /** The file a page is generated into. */
    public static File pageFile(HMI hmi, Editor page) {
        File dir = new File(AdcSystem.getHmiRootDir(), GadgetComponent.formatForURL(hmi.getName()));
        return new File(dir, GadgetComponent.formatForURL(page.getName()) + ".html");
    }

    /** Writes every page of every page group into the HMI root folder. */
    public void convertAllPagesToHTML() {
        for (HMI hmi : HMIDataManager.getInstance().getHMIs()) {
            for (Editor page : hmi.getEditors()) {
                File file = pageFile(hmi, page);
                try {
                    file.getParentFile().mkdirs();
                    Files.write(file.toPath(), convertPageToHTML(page).getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    ErrorLogger.log(e);
                }
            }
        }
    }

    /** The bytes all generated pages take. */
    public long measureAllPages() {
        long size = 0;
        for (HMI hmi : HMIDataManager.getInstance().getHMIs()) {
            for (Editor page : hmi.getEditors()) {
                size += convertPageToHTML(page).getBytes(StandardCharsets.UTF_8).length;
            }
        }
        return size;
    }

    /** The HTML document of a page. */
    public String convertPageToHTML(Editor page) {
        Dimension resolution = new Dimension(content.getPanelWidth(), content.getPanelHeight());
        StringBuffer buffer = new StringBuffer();
        buffer.append("<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"utf-8\">\n");
        buffer.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n");
        buffer.append("<title>").append(escapeHtml(page.getName())).append("</title>\n");
        buffer.append("<link rel=\"stylesheet\" href=\"../tagcode/common/hmi.css\">\n");
        buffer.append("</head>\n<body style=\"margin:0; background-color:").append(page.getBackGroundColorInHex())
                .append(";\">\n");
        List<GadgetComponent> gadgets = content.getGadgets(page);
        int layers = gadgets.size();
        for (int i = 0; i < layers; i++) {
            GadgetComponent gadget = gadgets.get(i);
            gadget.writeGadget(buffer, content.getObjectId(gadget), layers - i, resolution);
            buffer.append('\n');
        }
        buffer.append("</body>\n</html>\n");
        return buffer.toString();
    }

    private static String escapeHtml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---------------------------------------------------------------- script parts

    /** A tag name as the content of a single-quoted script string. */
    public static String formatTag(String tagName) {
        return tagName == null ? "" : tagName.replace("\\", "\\\\").replace("'", "\\'");
    }

    public static String formatTag(AdcDataOperand operand) {
        return operand == null ? "" : formatTag(operand.getTagName());
    }

    /** Entries ['tag', 0] of a tag value map, comma separated. */
    public static void appendTagEntries(StringBuffer buffer, String[] tags) {
        for (int i = 0; tags != null && i < tags.length; i++) {
            buffer.append(i > 0 ? "," : "").append("['").append(formatTag(tags[i])).append("', 0]");
        }
    }

    /**
     * Entries of the gadget's first count write tags, with 0 as the start value of a numeric
     * gadget and '' of a text one.
     */
    public static void appendWriteTagEntries(StringBuffer buffer, GadgetComponent gadget, boolean numeric, int count) {
        List<AdcDataOperand> tags = gadget.getGadgetData().getWriteTagList();
        int written = 0;
        for (int i = 0; i < Math.min(count, tags.size()); i++) {
            if (tags.get(i) != null) {
                buffer.append(written++ > 0 ? "," : "").append("['").append(formatTag(tags.get(i))).append("', ")
                        .append(numeric ? "0" : "''").append("]");
            }
        }
    }

    /**
     * What a press may do: the touch-enable tag, when one is chosen, decides whether the gadget
     * takes input.
     */
    public static void appendActionScript(StringBuffer buffer, GadgetComponent gadget, String className,
            String varName, int loadingScreenId) {
        String name = varName + loadingScreenId;
        AdcDataOperand touchTag = gadget.getStatusReadTag(2);
        buffer.append("/* ").append(className).append(" action */");
        if (touchTag != null) {
            buffer.append(name).append(".touchTag = '").append(formatTag(touchTag)).append("';");
            buffer.append("Updater.subscribe(").append(name).append(".callbackFunc, ['").append(formatTag(touchTag))
                    .append("']);");
        }
    }

    /** The gadget's rotation and the text colour of its lit state. */
    public static void appendStateScript(StringBuffer buffer, GadgetComponent gadget, String className,
            String varName, int loadingScreenId) {
        String name = varName + loadingScreenId;
        GadgetData gd = gadget.getGadgetData();
        buffer.append("/* ").append(className).append(" state */");
        buffer.append(name).append(".rotation = ").append(gd.getGadgetRotation()).append(";");
        Color litColor = gadget.getLitFontColor();
        if (litColor != null) {
            buffer.append(name).append(".litTextColor = '")
                    .append(String.format("#%06X", litColor.getRGB() & 0xFFFFFF)).append("';");
        }
    }

    /** The visibility tag of the gadget, when one is chosen. */
    public static void appendOptionScript(StringBuffer buffer, GadgetComponent gadget, String varName,
            int loadingScreenId) {
        String name = varName + loadingScreenId;
        AdcDataOperand visibleTag = gadget.getStatusReadTag(1);
        if (visibleTag != null) {
            buffer.append(name).append(".visibleTag = '").append(formatTag(visibleTag)).append("';");
            buffer.append("Updater.subscribe(").append(name).append(".callbackFunc, ['").append(formatTag(visibleTag))
                    .append("']);");
        }
    }
}
