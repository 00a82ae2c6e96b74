// Stand-in for com.intrusoft.sectionedrecyclerview.Section: only what the app uses.
package com.intrusoft.sectionedrecyclerview;

import java.util.List;

/** A section of a SectionRecyclerViewAdapter: its children follow its header row. */
public interface Section<C> {
    List<C> getChildItems();
}
