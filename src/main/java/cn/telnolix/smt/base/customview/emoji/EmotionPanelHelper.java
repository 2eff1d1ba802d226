/*
 * The contract for showing, hiding, querying and resizing the emoji panel.
 */
package cn.telnolix.smt.base.customview.emoji;

public interface EmotionPanelHelper {
    void showEmotionPanel();
    void hideEmotionPanel();
    boolean isEmotionPanelShowing();
    void updateEmotionPanelHeight(int height);
}
