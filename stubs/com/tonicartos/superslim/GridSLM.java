// Stands in for SuperSLiM's GridSLM (com.tonicartos.superslim, not served), under the obfuscated member names the code uses.
package com.tonicartos.superslim;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class GridSLM {

    /** Id of the grid section layout. */
    public static final int a = 1;

    public static class LayoutParams extends RecyclerView.LayoutParams {
        /** The row is a section header. */
        public boolean a;
        /** Header display flags; 1 is an inline (full-width) header. */
        public int b;
        /** The header's start and end margins are automatic. */
        public boolean e;
        public boolean f;
        private int numColumns = 1;
        private int firstPosition;
        private int sectionLayout = GridSLM.a;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        /** The row's params as grid params (from). */
        public static LayoutParams a(ViewGroup.LayoutParams params) {
            if (params instanceof LayoutParams) {
                return (LayoutParams) params;
            }
            return params == null ? new LayoutParams(MATCH_PARENT, WRAP_CONTENT) : new LayoutParams(params);
        }

        /** isHeaderInline */
        public boolean f() {
            return (b & 1) != 0;
        }

        /** setSlm */
        public void c(int sectionLayout) {
            this.sectionLayout = sectionLayout;
        }

        /** setNumColumns */
        public void a(int numColumns) {
            this.numColumns = numColumns;
        }

        /** setFirstPosition: adapter position of the section's header. */
        public void b(int firstPosition) {
            this.firstPosition = firstPosition;
        }

        /** getNumColumns */
        public int b() {
            return numColumns;
        }
    }
}
