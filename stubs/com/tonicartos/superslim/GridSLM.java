// Stands in for SuperSLiM's GridSLM (com.tonicartos.superslim, not served).
package com.tonicartos.superslim;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class GridSLM {

    /** Id of the grid section layout. */
    public static final int ID = 1;

    public static class LayoutParams extends RecyclerView.LayoutParams {
        /** The row is a section header. */
        public boolean isHeader;
        /** Header display flags; 1 is an inline (full-width) header. */
        public int headerDisplay;
        /** The header's start and end margins are automatic. */
        public boolean headerStartMarginIsAuto;
        public boolean headerEndMarginIsAuto;
        private int numColumns = 1;
        private int firstPosition;
        private int sectionLayout = GridSLM.ID;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        /** The row's params as grid params. */
        public static LayoutParams from(ViewGroup.LayoutParams params) {
            if (params instanceof LayoutParams) {
                return (LayoutParams) params;
            }
            return params == null ? new LayoutParams(MATCH_PARENT, WRAP_CONTENT) : new LayoutParams(params);
        }

        public boolean isHeaderInline() {
            return (headerDisplay & 1) != 0;
        }

        public void setSlm(int sectionLayout) {
            this.sectionLayout = sectionLayout;
        }

        public void setNumColumns(int numColumns) {
            this.numColumns = numColumns;
        }

        /** Adapter position of the section's header. */
        public void setFirstPosition(int firstPosition) {
            // A negative position is stored as given, whereas SuperSLiM throws for it.
            this.firstPosition = firstPosition;
        }

        public int getNumColumns() {
            return numColumns;
        }
    }
}
