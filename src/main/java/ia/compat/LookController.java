package ia.compat;

/**
 * Marker type; its implementation comes through ServiceFactory.
 */
@Deprecated
public interface LookController extends Controller {
}
