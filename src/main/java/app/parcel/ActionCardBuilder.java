/*
 * Chains setSubtitle calls on one Label; build returns that same instance, so later calls still
 * change it.
 */
package app.parcel;

public final class ActionCardBuilder {
    public final Label label;

    public ActionCardBuilder() {
        this.label = new Label();
    }

    public final ActionCardBuilder setSubtitle(String str) {
        Label.setSubtitle(this.label, str);
        return this;
    }

    public final Label build() {
        return this.label;
    }
}
