package android.support.v7.recyclerview;

public final class StyleableIds {
    public static final class RecyclerViewStyleable {
        public static final int[] RecyclerView = new int[]{16842948, 16842993, 2130772228, 2130772229, 2130772230, 2130772231};
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 5;
    }
}
