package ia.compat;

/**
 * Marker type; its implementation comes through ImplLoader.
 */
@Deprecated
public interface LookController extends Controller {
}
