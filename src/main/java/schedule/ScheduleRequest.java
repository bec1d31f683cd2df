package schedule;

public class ScheduleRequest {
}
