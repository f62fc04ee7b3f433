package app.res;

public class Strings {
}
