/*
 * Walks jsoup's body nodes depth-first, appending text, break and image elements to one list; a
 * leading space is dropped at the start or after a break, and trailing breaks are trimmed.
 */
package com.app.utils.htmlparser;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the HTML parser library (com.app.utils.htmlparser.HtmlParser): turns the HTML of a
 * question stem or solution into a flat list of text and image elements, in reading order. Parsing
 * is handed on to jsoup; text is whitespace-collapsed with entities decoded, a br or the end of a
 * block element gives a "\n" element, and an img gives an "image" element.
 */
public class HtmlParser {
    private static final Set<String> BLOCKS = new HashSet<>(Arrays.asList(
            "p", "div", "li", "tr", "table", "ul", "ol", "h1", "h2", "h3", "h4", "h5", "h6", "blockquote"));
    private static final Pattern STYLE_SIZE = Pattern.compile("(?i)(?:^|;)\\s*(width|height)\\s*:\\s*(\\d+)");

    public static List<HtmlElement> parse(String html) {
        List<HtmlElement> out = new ArrayList<>();
        walk(Jsoup.parseBodyFragment(html).body(), out);
        while (!out.isEmpty() && isBreak(out.get(out.size() - 1))) {
            out.remove(out.size() - 1);
        }
        return out;
    }

    private static void walk(Node node, List<HtmlElement> out) {
        for (Node child : node.childNodes()) {
            if (child instanceof TextNode) {
                String text = ((TextNode) child).getWholeText().replaceAll("\\s+", " ");
                if (out.isEmpty() || isBreak(out.get(out.size() - 1))) {
                    text = text.replaceAll("^ ", "");
                }
                if (!text.isEmpty()) {
                    out.add(new HtmlElement("text", "", text, 0, 0));
                }
            } else if (child instanceof Element) {
                Element e = (Element) child;
                String tag = e.normalName();
                if ("br".equals(tag)) {
                    out.add(new HtmlElement("text", "", "\n", 0, 0));
                } else if ("img".equals(tag)) {
                    out.add(new HtmlElement("image", e.attr("src"), e.attr("alt"),
                            size(e, "width"), size(e, "height")));
                } else {
                    walk(e, out);
                    if (BLOCKS.contains(tag) && !out.isEmpty() && !isBreak(out.get(out.size() - 1))) {
                        out.add(new HtmlElement("text", "", "\n", 0, 0));
                    }
                }
            }
        }
    }

    private static boolean isBreak(HtmlElement e) {
        return "text".equals(e.type) && "\n".equals(e.value);
    }

    /** The size from the width/height attribute, else from the style attribute, else 0. */
    private static long size(Element img, String name) {
        // Leading digits win, so width="300px" gives 300; otherwise a width or height entry in
        // style is searched.
        Matcher digits = Pattern.compile("^\\s*(\\d+)").matcher(img.attr(name));
        if (digits.find()) {
            return Long.parseLong(digits.group(1));
        }
        Matcher style = STYLE_SIZE.matcher(img.attr("style"));
        while (style.find()) {
            if (style.group(1).equalsIgnoreCase(name)) {
                return Long.parseLong(style.group(2));
            }
        }
        return 0;
    }
}
