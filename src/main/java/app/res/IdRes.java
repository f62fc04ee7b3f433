package app.res;

public class IdRes {
}
