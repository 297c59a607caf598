// Stand-in for the school's OA server, which can't be had here: it serves the attendance count the app
// asks for, computed from a CSV data file for the asked user and month, on 127.0.0.1 only.
// Run: java stubs/OaServer.java <port> <data file>
import com.sun.net.httpserver.HttpServer;

import java.net.*;
import java.nio.file.*;
import java.time.*;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class OaServer {
    public static void main(String[] args) throws Exception {
        List<String> lines = Files.readAllLines(Paths.get(args[1]), UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/remote/openapi/office/tacherAttendance/attendanceCount", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                form.put(pair.split("=")[0], URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), UTF_8));
            }
            byte[] body = answer(lines, form).getBytes(UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    private static String answer(List<String> lines, Map<String, String> form) {
        String[] user = null;
        List<String[]> days = new ArrayList<>();
        YearMonth month = form.containsKey("year")
                ? YearMonth.of(Integer.parseInt(form.get("year")), Integer.parseInt(form.get("month"))) : YearMonth.now();
        for (String line : lines) {
            String[] row = line.split(",");
            if (line.startsWith("user," + form.get("syncUserId") + ",")) {
                user = row;
            } else if (line.startsWith("day," + form.get("syncUserId") + ",") && YearMonth.from(LocalDate.parse(row[2])).equals(month)) {
                days.add(row);
            }
        }
        if (user == null) {
            return "{\"success\":false,\"message\":\"用户不存在\"}";
        }
        long recorded = days.stream().map(row -> row[2]).distinct().count();
        String rings = "", remarks = "", abnormals = "";
        for (String kind : new String[]{"正常", "迟到", "早退", "缺卡", "旷工"}) {
            long n = count(days, kind);
            rings += ",{\"name\":\"" + kind + "\",\"numStr\":\"" + n + "\",\"percentageInt\":" + (recorded == 0 ? 0 : n * 100 / recorded) + "}";
        }
        for (String kind : new String[]{"请假", "出差", "外出", "加班"}) {
            long n = count(days, kind);
            remarks += ",{\"name\":\"" + kind + "\",\"numStr\":\"" + n + "\",\"flag\":" + (n > 0 ? 1 : 0) + "}";
        }
        for (String kind : new String[]{"迟到", "早退", "缺卡", "旷工"}) {
            String infos = "";
            for (String[] row : days) {
                LocalDate date = LocalDate.parse(row[2]);
                if (row[4].equals(kind)) {
                    infos += ",{\"attendanceDate\":" + date.atStartOfDay(ZoneId.systemDefault()).toEpochSecond() * 1000 + ",\"weekDayStr\":\"星期"
                            + "一二三四五六日".charAt(date.getDayOfWeek().ordinal()) + "\",\"timeStr\":\"" + row[3] + "\"}";
                }
            }
            abnormals += ",{\"name\":\"" + kind + "\",\"attInfos\":[" + infos.replaceFirst(",", "") + "]}";
        }
        return "{\"success\":true,\"resultData\":{\"currDate\":" + System.currentTimeMillis() + ",\"groupName\":\"" + user[2]
                + "\",\"buttonShow\":" + user[3].equals("1") + ",\"attCounts\":[" + rings.substring(1) + "],\"attRemarkCounts\":["
                + remarks.substring(1) + "],\"attAbnormalInfos\":[" + abnormals.substring(1) + "]}}";
    }

    /** The number of days that have a record of the kind. */
    private static long count(List<String[]> days, String kind) {
        return days.stream().filter(row -> row[4].equals(kind)).map(row -> row[2]).distinct().count();
    }
}
