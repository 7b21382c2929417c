package jp.co.omronsoft.openwnn;

/*
 * Stand-in for the OpenWnn conversion engine, which no registry serves: only the members the
 * project calls.
 */

import java.util.ArrayList;

/**
 * Text being composed, in three layers: typed input (LAYER0), its reading one segment per
 * character (LAYER1) and the converted clauses (LAYER2), each segment of a layer standing for a
 * range of segments of the layer below.
 */
public class ComposingText {
    public static final int LAYER0 = 0;
    public static final int LAYER1 = 1;
    public static final int LAYER2 = 2;

    @SuppressWarnings("unchecked")
    private final ArrayList<StrSegment>[] layers = new ArrayList[] {
            new ArrayList<StrSegment>(), new ArrayList<StrSegment>(), new ArrayList<StrSegment>() };
    private final int[] cursor = new int[3];

    /**
     * Inserts str at the cursor of layer1 and a segment standing for it in each layer up to
     * layer2; the cursors move past it.
     */
    public void insertStrSegment(int layer1, int layer2, StrSegment str) {
        for (int layer = layer1; layer <= layer2; layer++) {
            int at = cursor[layer];
            layers[layer].add(at, new StrSegment(str.string, at, at));
            for (int i = 0; i < layers[layer].size(); i++) {
                if (layer > layer1) {
                    layers[layer].get(i).from = i;
                    layers[layer].get(i).to = i;
                }
            }
            cursor[layer]++;
        }
    }

    public void setCursor(int layer, int pos) {
        cursor[layer] = Math.max(0, Math.min(pos, layers[layer].size()));
    }

    public int getCursor(int layer) {
        return cursor[layer];
    }

    public ArrayList<StrSegment> getStringLayer(int layer) {
        return layers[layer];
    }

    public StrSegment getStrSegment(int layer, int pos) {
        return layers[layer].get(pos);
    }

    /**
     * The text of segments from..to (inclusive) of the layer.
     */
    public String toString(int layer, int from, int to) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i <= to; i++) {
            sb.append(layers[layer].get(i).string);
        }
        return sb.toString();
    }

    public String toString(int layer) {
        return toString(layer, 0, layers[layer].size() - 1);
    }

    /**
     * Deletes segments from..to (inclusive) of the layer and what they stand for in the layers
     * below; the segments after them are renumbered.
     */
    public void deleteStrSegment(int layer, int from, int to) {
        int lowFrom = layers[layer].get(from).from;
        int lowTo = layers[layer].get(to).to;
        for (int i = to; i >= from; i--) {
            layers[layer].remove(i);
        }
        cursor[layer] = Math.max(0, Math.min(cursor[layer], layers[layer].size()));
        if (layer > LAYER0) {
            for (StrSegment s : layers[layer]) {
                if (s.from > lowTo) {
                    s.from -= lowTo - lowFrom + 1;
                    s.to -= lowTo - lowFrom + 1;
                }
            }
            deleteStrSegment(layer - 1, lowFrom, lowTo);
        }
    }
}
