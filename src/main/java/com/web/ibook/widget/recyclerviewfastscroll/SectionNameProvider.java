package com.web.ibook.widget.recyclerviewfastscroll;

/**
 * An adapter that names the section of a position, for the fast scroller's bubble.
 */
public interface SectionNameProvider {
    String getSectionName(int position);
}
