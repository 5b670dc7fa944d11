package viewmodelfactory;

/**
 * Marker for what hosts the app's view models: BaseActivity implements it, and ViewModelFactory
 * casts it back to BaseActivity to reach the Application.
 */
public interface ViewModelHost {
}
