package schedule;

public class ScheduleResponse {
}
