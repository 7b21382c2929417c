package jp.co.omronsoft.openwnn;

/*
 * Stand-in for the OpenWnn conversion engine, which no registry serves: only the members the
 * project calls.
 */

/**
 * A word: what is written (candidate) and its reading (stroke).
 */
public class WnnWord {
    public String candidate;
    public String stroke;

    public WnnWord(String candidate, String stroke) {
        this.candidate = candidate;
        this.stroke = stroke;
    }
}
