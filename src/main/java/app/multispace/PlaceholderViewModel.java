package app.multispace;

import androidx.lifecycle.ViewModel;

public class PlaceholderViewModel extends ViewModel {
}
