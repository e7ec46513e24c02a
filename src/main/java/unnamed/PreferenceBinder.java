package unnamed;

/**
 * ObjectProvider under the name ImagePaintActivity uses.
 */
public class PreferenceBinder extends ObjectProvider {
}
