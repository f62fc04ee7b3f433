package app.task;

public class AppSettings {
}
