package app.parcel;

/**
 * A configuration with one level, made by ConfigBuilder.
 */
public final class Config {
  public int level;

  static void setLevel(Config config, int level) {
    config.level = level;
  }
}
