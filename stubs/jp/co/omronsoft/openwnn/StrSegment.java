package jp.co.omronsoft.openwnn;

/*
 * Stand-in for the OpenWnn conversion engine, which no registry serves: only the members the
 * project calls.
 */

/**
 * A piece of text in one layer of a ComposingText; from and to are the inclusive range of
 * segments of the layer below that it stands for.
 */
public class StrSegment {
    public String string;
    public int from;
    public int to;

    public StrSegment(String str) {
        this(str, -1, -1);
    }

    public StrSegment(String str, int from, int to) {
        this.string = str;
        this.from = from;
        this.to = to;
    }
}
