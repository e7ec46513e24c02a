package unnamed;

/**
 * The doodle layouts under the name MappingActivity uses: the same as LayoutIds.
 */
public final class DoodleLayouts extends LayoutIds {
}
