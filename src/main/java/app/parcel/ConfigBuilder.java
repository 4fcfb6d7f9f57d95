/*
 * Fluent helper that applies a level to one Config through Config.setLevel.
 */
package app.parcel;

public final class ConfigBuilder
{

    public final Config builder = new Config();

    public final ConfigBuilder setLevel(int i)
    {
        Config.setLevel(builder, i);
        return this;
    }

    /**
     * Returns the same instance, so later setLevel calls still change it.
     */
    public final Config build()
    {
        return builder;
    }

    public ConfigBuilder()
    {
    }
}
