// Stand-in for EpMedia's VideoHandle.OnEditorListener: how an EpEditor job reports back.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    /** progress runs from 0 to 1 */
    void onProgress(float progress);
}
