package unnamed;

/**
 * The view ids of activity_map under the name MappingActivity uses: the same ids as ViewIds.
 */
public final class DoodleIds extends ViewIds {
}
