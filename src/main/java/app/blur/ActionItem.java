/*
 * Holds one action entry: its id, its image and text resource ids, and enabled and visible flags
 * that both start as true. Equality, hashing and the text form all cover the five fields.
 */
package app.blur;

public final class ActionItem {
    public final int actionId;
    public final int imageResId;
    public final int textResId;
    /**
     * enabled and visible can change but are part of equals and hashCode, so an item changed while
     * held in a hash-based set or map may no longer be found there.
     */
    public boolean enabled;
    public boolean visible;

    public ActionItem(int id, int imageId, int textId) {
        this.actionId = id;
        this.imageResId = imageId;
        this.textResId = textId;
        this.enabled = true;
        this.visible = true;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ActionItem)) {
            return false;
        }
        ActionItem actionItem = (ActionItem) obj;
        return this.actionId == actionItem.actionId && this.imageResId == actionItem.imageResId && this.textResId == actionItem.textResId && this.enabled == actionItem.enabled && this.visible == actionItem.visible;
    }

    @Override
    public final int hashCode() {
        // The booleans hash to 1231 or 1237, as Boolean.hashCode does. For example, id 1, image 2,
        // text 3 and both flags true gives 33, then 1026, then 33037, then 1025378.
        return (((this.actionId * 31 + this.imageResId) * 31 + this.textResId) * 31 + (this.enabled ? 1231 : 1237)) * 31 + (this.visible ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        int id = this.actionId;
        int imageId = this.imageResId;
        int textId = this.textResId;
        boolean enabled = this.enabled;
        boolean visible = this.visible;
        // The text uses the labels MyAction, imageId and textId, not the field names.
        StringBuilder sb = new StringBuilder("MyAction(id=");
        sb.append(id);
        sb.append(", imageId=");
        sb.append(imageId);
        sb.append(", textId=");
        sb.append(textId);
        sb.append(", enabled=");
        sb.append(enabled);
        sb.append(", visible=");
        sb.append(visible);
        sb.append(")");
        return sb.toString();
    }
}
